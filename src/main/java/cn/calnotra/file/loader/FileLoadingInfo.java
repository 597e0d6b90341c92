/*
 * Holds what one load request needs: the file's id, URL, name and expected size, the target view,
 * the two listeners, and a lock supplied by the caller. LoadFileTask uses that lock to stop two
 * tasks sharing it from loading at the same time.
 */
package cn.calnotra.file.loader;

import android.view.View;

import cn.calnotra.file.loader.listener.FileLoadingListener;
import cn.calnotra.file.loader.listener.FileLoadingProgressListener;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.concurrent.locks.ReentrantLock;

public class FileLoadingInfo {

    public final ReentrantLock loadFromUriLock;

    public long mFileid;
    public String mFileUrl;
    public int mViewId;
    public long mFileSize;
    public String mFileName;
    public FileLoadingListener mFileLoadingListener;
    public FileLoadingProgressListener mFileLoadingProgressListener;
    public Reference<View> mReferenceView;

    public FileLoadingInfo(View view,long fileid, int viewId,String uri, String fileName,long fileSize,FileLoadingListener listener, FileLoadingProgressListener progressListener,ReentrantLock loadUriLock) {
        mFileUrl = uri;
        mFileid=fileid;
        mFileLoadingListener = listener;
        mFileLoadingProgressListener = progressListener;
        loadFromUriLock = loadUriLock;
        mFileName=fileName;
        mViewId=viewId;
        mFileSize=fileSize;
        // The view is held weakly, so a pending download does not keep it alive, and progress
        // callbacks may then receive null for it.
        mReferenceView=new WeakReference<>(view);

    }
}
