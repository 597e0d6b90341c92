/*
 * Downloads one file described by a FileLoadingInfo on a worker thread and reports the outcome to
 * listeners through a Handler. run first waits out an engine-wide pause, hands the info's
 * listeners to the engine under the URL, and takes the info's lock, skipping the work if the lock
 * is already held. Video requests go through the video disk cache. Other requests check a disk
 * path and otherwise stream the URL over OkHttp into a temp file that is then copied into place.
 * Each outcome is posted as a Runnable that fetches the engine's listeners for the URL, calls
 * them, and then asks the engine to remove them.
 */
package cn.calnotra.file.loader;

import android.os.Build;
import android.os.Handler;
import android.util.Log;

import cn.calnotra.application.FileLoaderConfig;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.cache.ProgressBarCache;
import cn.calnotra.cache.disk.DiskCacheFactory;
import cn.calnotra.file.loader.disc.DiscUtil;
import cn.calnotra.file.loader.listener.FileLoadingListener;
import cn.calnotra.file.loader.listener.FileLoadingProgressListener;
import cn.calnotra.util.AudioFileDownloadUtils;
import cn.calnotra.util.FileHelper;
import cn.calnotra.util.FileUtils;
import cn.calnotra.util.MD5Util;
import cn.calnotra.util.PackUtils;
import cn.calnotra.util.TextUtil;

import com.apkfuns.logutils.LogUtils;
import com.nostra13.universalimageloader.utils.IoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class LoadFileTask implements Runnable {
    private static final String TAG = "LoadFileTask";

    private FileLoaderEngine engine;
    private Handler handler;
    private String mFileUrl;
    private String mFileName;
    /**
     * Stays -1 only until the constructor copies the info's size; a positive value replaces the
     * response's content length when computing progress.
     */
    private long mFileSize=-1;
    private FileLoadingInfo mFileLoadingInfo;

    private FileLoaderOptions mFileLoaderOptions;

    private FileLoadingProgressListener mProgressListener;
    private FileLoadingListener mlistener;

    public LoadFileTask(FileLoadingInfo fileLoadingInfo, FileLoaderEngine engine, Handler handler,FileLoaderOptions fileLoaderOptions) {
        this.engine = engine;
        this.handler = handler;
        this.mFileLoadingInfo=fileLoadingInfo;
        mFileUrl=fileLoadingInfo.mFileUrl;
        mFileName=fileLoadingInfo.mFileName;
        mFileLoaderOptions=fileLoaderOptions;
        mFileSize=fileLoadingInfo.mFileSize;
    }

    /**
     * Message passed to onLoadingFailed. It is set only from a TaskCancelledException's error, so
     * it stays null for other exceptions and for exceptions built without a message.
     */
    String describe;

    @Override
    public void run() {
        // An interrupt while waiting for the pause to lift ends the task before any listener
        // reaches the engine or the lock is touched.
        if (waitIfPaused()) {
            return;
        }

        final ReentrantLock loadFromUriLock = mFileLoadingInfo.loadFromUriLock;
        // Listeners are handed over before the lock check, so a second task for a URL already
        // loading still leaves its listeners with the engine; the fire methods look listeners up
        // by URL, not through this info.
        engine.put(mFileUrl, mFileLoadingInfo.mFileLoadingListener);
        engine.put(mFileUrl, mFileLoadingInfo.mFileLoadingProgressListener);
        // A held lock means another task with the same lock is running, so this one returns before
        // locking and never reaches the finally block that unlocks.
        if(loadFromUriLock.isLocked()){
            return;
        }
        loadFromUriLock.lock();

        InputStream is=null;
        try {
            // Only options whose filePath is exactly "videos" use the video disk cache, where the
            // cache itself locates the stored file by URL.
            if("videos".equals(mFileLoaderOptions.filePath)){
                File file = DiskCacheFactory.getVideoDiskCache().get(mFileLoadingInfo.mFileUrl);
                if(file!=null && file.exists()){
                    String filePath=file.getPath();
                    //已存在相同文件，直接回调
                    fireSucceeEvent(filePath);
                    return;
                }else{
                    is = AudioFileDownloadUtils.fetchInputStream(mFileLoadingInfo.mFileUrl);
                    // Returning true lets the copy go on. Progress goes both to ProgressBarCache
                    // and to the listeners: 512 of 2048 bytes gives 25 percent, and a total of 0
                    // or less gives 0.
                    DiskCacheFactory.getVideoDiskCache().save(mFileLoadingInfo.mFileUrl,is, new IoUtils.CopyListener() {
                        @Override
                        public boolean onBytesCopied(int current, int total) {
                            int percent = total > 0 ? (int) (current * 100.0f / total) : 0;
                            ProgressBarCache.getInstance().put(mFileLoadingInfo.mFileUrl,percent);
                            fireProgressEvent(current,total);
                            return true;
                        }
                    });

                    // Success is judged by looking the file up again after save, not by save's
                    // result; a missing file is reported as a failure with describe unchanged.
                    file = DiskCacheFactory.getVideoDiskCache().get(mFileLoadingInfo.mFileUrl);
                    if (file != null && file.exists()) {
                        String filePath = file.getPath();
                        //文件下载成功，回调
                        fireSucceeEvent(filePath);
                        return;
                    } else {
                        //下载文件失败
                        fireFailEvent();
                        return;
                    }
                }
            }else{
                //检查文件是否本地已存在
                String filePath = DiscUtil.getDiscFilePath(mFileLoaderOptions.filePath, mFileLoadingInfo.mFileUrl, mFileLoadingInfo.mFileName);
                File file = new File(filePath);
                if (file != null && file.exists()) {
                    //已存在相同文件，直接回调
                    fireSucceeEvent(filePath);
                    return;
                } else {
                    //文件不存在，下载文件
                    if (engine.isCancelLoading(mFileUrl)) {
                        ProgressBarCache.getInstance().remove(mFileUrl);
                        return;
                    } else {
                        //下载文件
                        filePath = downloadFile();
                        if (filePath != null) {
                            //文件下载成功，回调
                            fireSucceeEvent(filePath);
                            return;
                        } else {
                            //下载被取消
                            fireCancelEvent();
                            return;
                        }
                    }
                }
            }
        }catch (TaskCancelledException e) {
            //网络错误，下载失败
            e.printStackTrace();
            describe=e.error;
            fireFailEvent();
        }catch(Exception e){
            e.printStackTrace();
            fireFailEvent();
        }finally{
            // Runs on every path once the lock is held, including the early returns above. is is
            // non-null only on the video branch, and the lock is released before the engine's
            // cancel calls for the URL.
            FileLoader.closeQuietly(is);
            loadFromUriLock.unlock();
            engine.cancelLoadingTaskFor(mFileUrl);
            engine.cancelLock(mFileUrl);
        }
    }

    class TaskCancelledException extends Exception {

        String error;

        public TaskCancelledException() {
        }

        public TaskCancelledException(String error) {
            this.error=error;
        }

    }

    /**
     * Writes to a temp file first and copies it to the final place only on success. The temp file
     * is deleted in every case. Returns the final path, or null if cancelled; a TaskCancelledException
     * from the transfer is passed on as is, and any other exception becomes one without a message.
     */
    private String downloadFile() throws TaskCancelledException {
        String filePath=null;
        File tempFile=null;
        try {
            //先下载到临时文件，再保存到指定文件夹
            tempFile= DiscUtil.getTempDiscFile();
            // Only spaces are encoded, so "a b.pdf" becomes "a%20b.pdf"; every other character
            // reaches the request unchanged.
            String fileUrl = mFileUrl.replaceAll(" ", "%20");
            //是否下载成功
            boolean rs=downloadFile(fileUrl,tempFile,mFileSize);
            if(rs){
                File file;
                //文件下载成功，保存文件
                if(mFileLoaderOptions==FileLoaderConfig.videoOptions){
                    file = resolveInDir(FileHelper.getVideoFilePath(), mFileName);
                }else{
                    file = DiscUtil.getDiscFile(mFileLoaderOptions.filePath, mFileUrl,mFileName);
                }

                FileUtils.copyFile(tempFile, file);
                filePath=file.getPath();
            }else {
                filePath=null;
            }
        }catch(TaskCancelledException e){
            throw e;
        }catch(IOException e){
            e.printStackTrace();
            throw new TaskCancelledException();
        }catch(Exception e){
            e.printStackTrace();
            throw new TaskCancelledException();
        } finally{
            if (tempFile != null && tempFile.exists()){
                tempFile.delete();
            }
        }
        return filePath;
    }

    /**
     * Rejects names that resolve outside dir. For example, "../x" canonicalises above dir and
     * throws IOException, which downloadFile turns into a TaskCancelledException without a
     * message. Appending the separator stops a sibling such as "dir-old" from matching the prefix
     * "dir".
     */
    private static File resolveInDir(String dir, String name) throws IOException {
        File file = new File(dir, name);
        String basePath = new File(dir, ".").getCanonicalPath();
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        if (!file.getCanonicalPath().startsWith(basePath)) {
            throw new IOException("Invalid file name: " + name);
        }
        return file;
    }

    /**
     * Returns true once the whole body is written, or false if the engine reports a cancel for the
     * task's URL between reads. A non-success status or a read or write error throws
     * TaskCancelledException with a message.
     */
    public boolean downloadFile(String url, File targetFile, long fileSize) throws IOException, TaskCancelledException {
        //设置校验
        String timestamp = System.currentTimeMillis() + "";
        String version = PackUtils.getVersionName(SimbaApplication.mContext);
        String endmd5 = MD5Util.generate(String.format("%s::%s::%s", "simba-uc", timestamp, version));

        String userAgent="";
        // If building this throws, userAgent stays empty, and the check below supplies the
        // fallback ending in "Android".
        try {
            userAgent = "Simba::android::SIMBA_BELNOVIK" +" " + version +" "+ Build.VERSION.BASE_OS;
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error error) {
            error.printStackTrace();
        }
        if (TextUtil.isEmpty(userAgent)) {
            userAgent = "Simba::android::SIMBA_BELNOVIK" + " "+version + " Android";
        }

        Request request = new Request.Builder()
                .url(url)
                .addHeader("Accept-Encoding","gzip, deflate")
                .addHeader("endTimestamp",timestamp)
                .addHeader("version",version)
                .addHeader("valid-code",endmd5)
                .addHeader("user-agent",userAgent)
                .build();

        OkHttpClient okHttpClient=new OkHttpClient.Builder()
                .build();

        Response response = okHttpClient.newCall(request).execute();
        if (!response.isSuccessful()) {
            // Closing the body releases the response before the status failure is thrown.
            response.body().close();
            throw new TaskCancelledException("下载失败");
        }

        boolean loadState = false;
        FileOutputStream output = null;
        InputStream input = null;
        byte[] buffer = new byte[2048];
        try {
            long contentLength = response.body().contentLength();
            // A positive fileSize overrides the header length, and so does an unknown length (-1).
            // With both unknown, the total becomes -1 or 0 and every percent below is 0.
            if(contentLength==-1 || fileSize>0){
                contentLength=fileSize;
            }
            long downloadSize=0;
            int rate = 0;

            input = response.body().byteStream();
            output = new FileOutputStream(targetFile);
            int len = 0;
            while ((len = input.read(buffer)) != -1) {
                // Cancel is checked once per chunk of up to 2048 bytes; the partial temp file is
                // deleted by the caller's finally.
                if (engine.isCancelLoading(mFileUrl)) {
                    ProgressBarCache.getInstance().remove(mFileUrl);
                    return false;
                }
                downloadSize += len;
                output.write(buffer, 0, len);

                // Progress fires only when the percent rises above the previous chunk's. For a
                // 10000-byte total, chunks ending at 2048 and 4096 bytes give 20 and 40 percent,
                // while a chunk adding under one percent fires nothing.
                int percent = contentLength > 0 ? (int) (downloadSize * 100.0f / contentLength) : 0;
                if(percent>rate){
                    ProgressBarCache.getInstance().put(url,percent);
                    //更新进度
                    fireProgressEvent(downloadSize,contentLength);
                }
                rate=percent;
            }
            output.flush();

            loadState=true;
        } catch (IOException e) {
            e.printStackTrace();
            if (targetFile != null) {
                // deleteOnExit only marks the file; the caller's finally deletes the temp file
                // straight away.
                targetFile.deleteOnExit();
            }
            throw new TaskCancelledException("下载失败");
        } finally {
            try {
                if (input != null) {
                    input.close();
                }
                if (output != null) {
                    output.close();
                }
            } catch (IOException e1) {
                Log.e(TAG, e1.toString());
            }
        }
        return loadState;
    }

    /**
     * Returns true only if interrupted while waiting. The pause flag is checked again under the
     * lock, and after one wakeup the task carries on without checking it again.
     */
    private boolean waitIfPaused() {
        AtomicBoolean pause = engine.getPause();
        if (pause.get()) {
            synchronized (engine.getPauseLock()) {
                if (pause.get()) {
                    try {
                        engine.getPauseLock().wait();
                    } catch (InterruptedException e) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns false and posts nothing when the worker was interrupted. The view passed to
     * listeners may be null once the weakly held view has been collected.
     */
    private boolean fireProgressEvent(final long current, final long total) {
        if (isTaskInterrupted()) {
            return false;
        }

        if (handler != null) {
            Runnable r = () -> {
                try {
                    //更新进度
                    CopyOnWriteArrayList<FileLoadingProgressListener> listeners = engine.getProgressListeners(mFileUrl);
                    if (listeners != null) {
                        for (FileLoadingProgressListener fileListener : listeners) {
                            if (fileListener != null) {
                                fileListener.onProgressUpdate(mFileUrl, mFileLoadingInfo.mReferenceView.get(), current, total);
                            }
                        }
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                } catch (Error error) {
                    error.printStackTrace();
                }
            };
            runTask(r, handler);
            return true;
        } else {
            return true;
        }
    }

    //文件加载成功，通知监听
    private void fireSucceeEvent(final String filePath) {
        // Unlike the fail and cancel events, success is posted even if the worker was interrupted,
        // and anything a listener throws is dropped silently.
        Runnable r = new Runnable() {
            @Override
            public void run() {
                try {
                    CopyOnWriteArrayList<FileLoadingListener> listeners = engine.getListeners(mFileUrl);
                    if (listeners != null) {
                        synchronized (listeners) {
                            LogUtils.v("file fireSucceeEvent");
                            for (FileLoadingListener fileListener : listeners) {
                                if (fileListener != null) {
                                    fileListener.onLoadingComplete(mFileUrl, filePath);
                                }
                            }
                            // After every listener has been called, the URL's listener and
                            // progress-listener lists are removed through the engine while the
                            // list's monitor is still held.
                            engine.removeFileLoadingListener(mFileUrl);
                            engine.removeProgressListeners(mFileUrl);
                        }
                    }
                } catch (Exception e) {

                } catch (Error error) {

                }
            }
        };
        runTask(r, handler);
    }

    //文件下载失败
    private void fireFailEvent() {
        // An interrupted worker posts no failure, so on this path listeners get no callback and
        // are not removed.
        if (isTaskInterrupted()) {
            return;
        }else {
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    try {
                        CopyOnWriteArrayList<FileLoadingListener> listeners = engine.getListeners(mFileUrl);
                        if (listeners != null) {
                            synchronized (listeners) {
                                for (FileLoadingListener fileListener : listeners) {
                                    if (fileListener != null) {
                                        fileListener.onLoadingFailed(mFileUrl, describe);
                                    }
                                }
                                engine.removeFileLoadingListener(mFileUrl);
                                engine.removeProgressListeners(mFileUrl);
                            }
                        }
                    }catch (Exception e) {
                        e.printStackTrace();
                    } catch (Error error) {
                        error.printStackTrace();
                    }
                }
            };
            runTask(r, handler);
        }
    }

    /**
     * Reached only when the transfer stopped on an engine cancel; like a failure, it posts nothing
     * if the worker was interrupted.
     */
    private void fireCancelEvent() {
        if (isTaskInterrupted()) {
            return ;
        }else{
            Runnable r = () -> {
                try {
                    CopyOnWriteArrayList<FileLoadingListener> listeners = engine.getListeners(mFileUrl);
                    if (listeners != null) {
                        synchronized (listeners) {
                            for (FileLoadingListener fileListener : listeners) {
                                if (fileListener != null) {
                                    fileListener.onLoadingCancelled(mFileUrl);
                                }
                            }
                            engine.removeFileLoadingListener(mFileUrl);
                            engine.removeProgressListeners(mFileUrl);
                        }
                    }
                } catch (Exception e) {
                } catch (Error error) {
                }
            };
            runTask(r, handler);
        }
    }

    /**
     * Thread.interrupted clears the flag, so of two checks in a row only the first sees an
     * interrupt.
     */
    private boolean isTaskInterrupted() {
        return Thread.interrupted();
    }

    /**
     * With a null handler the Runnable is dropped and no listener hears the outcome; otherwise
     * callbacks run on the handler's thread in posting order.
     */
    static void runTask(Runnable r, Handler handler) {
        if (handler != null) {
            handler.post(r);
        }
    }
}
