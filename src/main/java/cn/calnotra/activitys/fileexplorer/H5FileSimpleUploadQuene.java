/*
 * Process-wide holder of H5 simple upload task data, kept in a CopyOnWriteArrayList so iterating
 * it while entries are added or removed never throws. getInstance creates the single instance
 * lazily, and the static clear cancels running requests and empties the list.
 */
package cn.calnotra.activitys.fileexplorer;

import cn.calnotra.file.upload.H5FileSimpleData;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class H5FileSimpleUploadQuene
{
    /**
     * volatile lets the double-checked creation in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile H5FileSimpleUploadQuene instance = null;  
    private List<H5FileSimpleData> tFiles = new CopyOnWriteArrayList<H5FileSimpleData>();
    
    private H5FileSimpleUploadQuene(){
         
    }  
    
    public static H5FileSimpleUploadQuene getInstance(){
        if(instance == null){
            synchronized(H5FileSimpleUploadQuene.class){
                if(instance == null){
                    instance = new H5FileSimpleUploadQuene();
                }
            }
        }
        return instance;
    }
    
    /**
     * Static, and does nothing before getInstance has first been called. Entries with status 1 and
     * a request handle are cancelled with interruption and set to status 4, then the whole list is
     * emptied.
     */
    public static void clear(){
        if(instance != null && instance.tFiles != null){
            for(H5FileSimpleData fileData : instance.tFiles){
                if(fileData != null && fileData.uploadStatus == 1 && fileData.requestHandle != null){
                    fileData.requestHandle.cancel(true);
                    fileData.uploadStatus = 4;
                }
            }
            instance.tFiles.clear();
        }
    }
    
    /**
     * Null lists are ignored, and tFiles is recreated if it is ever null.
     */
    public void add(List<H5FileSimpleData> list){
        if(tFiles == null){
            tFiles = new CopyOnWriteArrayList<H5FileSimpleData>();
        }
        if(list != null)
            tFiles.addAll(list);
    }
    
    /**
     * A null item is ignored rather than stored.
     */
    public void add(H5FileSimpleData fileData){
        if(tFiles == null){
            tFiles = new CopyOnWriteArrayList<H5FileSimpleData>();
        }
        if(fileData != null)
            tFiles.add(fileData);
    }  
    
    public List<H5FileSimpleData> getList(){
        return tFiles;
    }
    
    /**
     * Removes the first equal entry; data not in the list leaves it unchanged.
     */
    public void remove(H5FileSimpleData data){
        if(tFiles != null && tFiles.contains(data))
            tFiles.remove(data);
    }
}
