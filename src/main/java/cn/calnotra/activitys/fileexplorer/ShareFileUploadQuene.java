/*
 * Keeps one process-wide queue of share-space upload items behind a lazily created singleton.
 * Items are held in a CopyOnWriteArrayList, so the loop in clear walks a snapshot even if other
 * code adds or removes items meanwhile. clear stops the uploads that are running before it empties
 * the queue.
 */
package cn.calnotra.activitys.fileexplorer;

import cn.calnotra.file.upload.ShareSpaceFileData;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * <p> 类描述: 上传队列单例实现 </p>
 * 
 */
public class ShareFileUploadQuene
{
    /*上传队列*/
    private List<ShareSpaceFileData> tFiles;

    /**
     * 构造函数（单例实现）
     */
    private ShareFileUploadQuene()
    {
        // Each write copies the backing array, and iterators never throw
        // ConcurrentModificationException.
        tFiles = new CopyOnWriteArrayList<ShareSpaceFileData>();
    }

    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from creating two queues.
     */
    public static ShareFileUploadQuene getInstance()
    {
        if (null == instance)
        {
            synchronized (ShareFileUploadQuene.class)
            {
                if (null == instance)
                {
                    instance = new ShareFileUploadQuene();
                }
            }
        }
        return instance;
    }

    private static ShareFileUploadQuene instance = null;

    /**
     * 清楚对象 
     */
    public static void clear()
    {
        // Does nothing if the queue was never created.
        if (null != instance && instance.tFiles != null)
        {
            Iterator<ShareSpaceFileData> it = instance.tFiles.iterator();
            while (it.hasNext())
            {
                ShareSpaceFileData data = it.next();
                if (data != null)
                {
                    // 1: 上传中, 4: 已取消
                    if (data.uploadStatus == 1 && data.requestHandle != null)
                    {
                        data.requestHandle.cancel(true);
                        data.uploadStatus = 4;
                    }
                }
            }
            // The instance itself is kept, so later getInstance calls return this same, now empty,
            // queue.
            instance.tFiles.clear();
        }
    }

    /**
     * A null list is ignored, while null elements inside it are added and later skipped by clear.
     */
    public void add(List<ShareSpaceFileData> list)
    {
        if (tFiles == null)
        {
            tFiles = new CopyOnWriteArrayList<ShareSpaceFileData>();
        }
        if (list != null)
        {
            tFiles.addAll(list);
        }
    }

    public void add(ShareSpaceFileData tFile)
    {
        if (tFiles == null)
        {
            tFiles = new CopyOnWriteArrayList<ShareSpaceFileData>();
        }
        if (tFile != null)
        {
            tFiles.add(tFile);
        }
    }

    public List<ShareSpaceFileData> getList()
    {
        return tFiles;
    }

    /**
     * Removes the first element equal to tFile, and does nothing when it is absent.
     */
    public void remove(ShareSpaceFileData tFile)
    {
        if (tFiles != null)
        {
            if (tFiles.contains(tFile))
            {
                tFiles.remove(tFile);
            }
        }
    }

}
