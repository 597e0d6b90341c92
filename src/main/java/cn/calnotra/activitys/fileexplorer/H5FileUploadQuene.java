/*
 * Process-wide holder of H5FileData upload tasks, filled by FileBaseActivity.uploadH5File. It is a
 * lazily created singleton whose copy-on-write list can be iterated while uploads add or remove
 * entries.
 */
package cn.calnotra.activitys.fileexplorer;

import cn.calnotra.file.upload.H5FileData;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class H5FileUploadQuene
{
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance.
     */
    private static volatile H5FileUploadQuene instance = null;  
    private List<H5FileData> tFiles = new CopyOnWriteArrayList<H5FileData>();
    
    private H5FileUploadQuene(){
         
    }  
    
    public static H5FileUploadQuene getInstance(){
        if(instance == null){
            synchronized(H5FileUploadQuene.class){
                if(instance == null){
                    instance = new H5FileUploadQuene();
                }
            }
        }
        return instance;
    }
    
    /**
     * Has no effect before the instance exists. Entries with status 1 and a request handle are
     * cancelled with interruption and marked 4 before the list is emptied.
     */
    public static void clear(){
        if(instance != null && instance.tFiles != null){
            for(H5FileData fileData : instance.tFiles){
                if(fileData != null && fileData.uploadStatus == 1 && fileData.requestHandle != null){
                    fileData.requestHandle.cancel(true);
                    fileData.uploadStatus = 4;
                }
            }
            instance.tFiles.clear();
        }
    }
    
    /**
     * A null list is skipped, and tFiles is rebuilt if it is null.
     */
    public void add(List<H5FileData> list){
        if(tFiles == null){
            tFiles = new CopyOnWriteArrayList<H5FileData>();
        }
        if(list != null)
            tFiles.addAll(list);
    }
    
    public void add(H5FileData fileData){
        if(tFiles == null){
            tFiles = new CopyOnWriteArrayList<H5FileData>();
        }
        if(fileData != null)
            tFiles.add(fileData);
    }  
    
    /**
     * Returns the live list rather than a copy, so changes a caller makes alter the queue itself.
     */
    public List<H5FileData> getList(){
        return tFiles;
    }
    
    /**
     * Only an entry already in the list is removed; otherwise nothing changes.
     */
    public void remove(H5FileData data){
        if(tFiles != null && tFiles.contains(data))
            tFiles.remove(data);
    }
}
