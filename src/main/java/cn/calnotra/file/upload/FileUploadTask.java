/*
 * Runs one queued file upload and reports its outcome to listeners that the engine keys by file
 * path. run() waits out an engine-wide pause, takes the per-file lock on the data, registers both
 * listeners, and then picks a path by fileType. Types 1, 3 and 4 post the file as a multipart
 * request with the loopj client on handler's thread. Their callbacks update ProgressBarCache, call
 * the listener, and then drop the item from its queue and from the engine. Type 2 (offline) either
 * reuses a URL that is already remote or runs a blocking two-step okhttp exchange, then fires
 * success or failure through handler.
 */
package cn.calnotra.file.upload;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.calnotra.activitys.event.ShareSpaceEvent;
import cn.calnotra.activitys.fileexplorer.H5FileSimpleUploadQuene;
import cn.calnotra.activitys.fileexplorer.H5FileUploadQuene;
import cn.calnotra.activitys.fileexplorer.ShareFileUploadQuene;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.cache.ProgressBarCache;
import cn.calnotra.cache.SimbaCache;
import cn.calnotra.com.http.HttpException;
import cn.calnotra.com.http.Response;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.file.upload.listener.FileUploadListener;
import cn.calnotra.file.upload.listener.FileUploadProcressListener;
import cn.calnotra.im.com.AotImCom;
import cn.calnotra.im.constant.AotImUrlConstant;
import cn.calnotra.util.FileMd5Digest;
import cn.calnotra.util.SharePrefs;
import cn.calnotra.util.SimbaLog;
import cn.calnotra.util.TextUtil;
import cn.calnotra.util.ToastUtils;

import com.apkfuns.logutils.LogUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import org.apache.http.Header;
import org.greenrobot.eventbus.EventBus;

import pro.simba.utils.ConfigManager;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Each instance handles one FileUploadData. The worker thread only prepares the request, while
 * loopj callbacks and listener events arrive on handler's thread.
 */
public class FileUploadTask implements Runnable {

    /**
     * One client a task, so the headers an upload adds (file-name and the ids) go with its own post
     * only.
     */
    AsyncHttpClient httpClient = new AsyncHttpClient();
    private static final String TAG = FileUploadTask.class.getName();

    /**
     * The item being uploaded. Each branch of run() casts it to a different subclass, so its
     * runtime class must match fileType.
     */
    private FileUploadData mFileUploadData;

    /**
     * Shared by all tasks: it holds the listeners keyed by file path, the pause flag and its lock,
     * and the record of uploads marked as cancelled.
     */
    private FileUploaderEngine engine;

    /**
     * The remote URL of an offline file. Both offline paths set it before firing success, and
     * fireSucceeEvent copies it into filedownloadUrl on handler's thread.
     */
    private String fileUrl;

    /**
     * Header values from the latest okhttp response of the offline path. Step 2 reads requestid
     * and retmsg from step 1, then all three are overwritten with step 2's answer.
     */
    private String retcode = null;
    private String requestid = null;
    private String retmsg = null;

    /**
     * The thread that receives listener events and issues the loopj posts; the constructor fills
     * it with the main looper when null is passed.
     */
    Handler handler = null;

    private int shareRetryCount = 3;

    /**
     * Pass the engine that will look up this file's listeners. Without a handler, every callback
     * goes to the main thread.
     */
    public FileUploadTask(FileUploadData fileUploadinfo, FileUploaderEngine engine, Handler handler) {
        this.mFileUploadData = fileUploadinfo;
        this.engine = engine;
        this.handler = handler;
        if (this.handler == null)
            this.handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Volatile because setCancel is called from another thread while the worker reads the flag. It
     * is checked only between steps, so it has no effect on a request that has already been sent.
     */
    private volatile boolean isCancel = false;

    private boolean isCanceled() {
        return isCancel;
    }

    public void setCancel(boolean isCancel) {
        this.isCancel = isCancel;
    }

    /**
     * Order matters: the pause wait comes first, then the lock checks and the cancel check.
     * Listeners are registered only after tryLock succeeds, so a second task for the same file
     * returns without touching the engine.
     */
    @Override
    public void run() {
        // 检查是否应该暂停
        if (waitIfPaused())
            return;
        // 已加锁说明该文件正在上传
        ReentrantLock loadFromUriLock = mFileUploadData.loadFromUriLock;
        // isLocked is only a quick early exit. tryLock below is the real guard, because another
        // thread can take the lock between the two calls.
        if (loadFromUriLock.isLocked())
            return;
        if (isCanceled())
            return;
        if (!loadFromUriLock.tryLock())
            return;
        // 添加监听器
        engine.put(mFileUploadData.getFilePath(), mFileUploadData.mFileUploadListener);
        engine.put(mFileUploadData.getFilePath(), mFileUploadData.mFileUploadProcressListener);
        // For types 1, 3 and 4 the branch only queues the post on handler and returns. The finally
        // block therefore unlocks while the transfer is still running, so the lock covers only the
        // setup.
        try {
            // 上传文件
            switch (mFileUploadData.fileType) {
                // A fileType that does not match the data's class ends in a ClassCastException,
                // which the catch below prints without firing any event.
                case 1:
                    uploadShareSpaceFile2();
                    break;
                case 2:
                    OfflineFileData offlineFileInfo = (OfflineFileData) mFileUploadData;
                    // A non-empty URL that does not start with /storage counts as already on the
                    // server, as with a forwarded share, so no bytes are sent. A local path like
                    // /storage/... goes to the real upload.
                    if (offlineFileInfo.mFileUrl != null && !"".equals(offlineFileInfo.mFileUrl) && !offlineFileInfo.mFileUrl.startsWith("/storage"))//分享消息转发情况
                        transpondOfflineFileUrl();
                    else
                        uploadLocalOfflineFile();
                    if (isCanceled()) {
                        break;
                    }
                    break;
                case 3:
                    uploadFileForH5();
                    break;
                case 4:
                    uploadFileForH5Simple();
                    break;
            }
        } catch (Exception e) {
            // Exceptions are printed and swallowed here. Any outcome the listener hears has to
            // come from the chosen path itself, such as the offline methods' finally blocks.
            e.printStackTrace();
        } finally {
            // 解锁
            loadFromUriLock.unlock();
        }
    }

    /**
     * 转发离线文件
     */
    private void transpondOfflineFileUrl() {
        // Finishes an offline send without uploading: the last path segment of the remote URL,
        // without its extension, stands in for the MD5. Name, size and URL are then copied into
        // the result fields.
        boolean isSuccee = false;
        try {
            OfflineFileData offlineFileInfo = (OfflineFileData) mFileUploadData;
            // This return still passes through the finally block with isSuccee false, so a cancel
            // is reported as a failure.
            if (isCanceled())
                return;//直接结束
            //获取fileMd5
            int count1 = offlineFileInfo.mFileUrl.lastIndexOf(".");
            int count2 = offlineFileInfo.mFileUrl.lastIndexOf("/");
            String fileMd5 = "";
            if (count2 > 0) {
                if (count1 > 0) {
                    if (count1 > count2) {
                        fileMd5 = offlineFileInfo.mFileUrl.substring(count2 + 1, count1);
                    } else {
                        fileMd5 = offlineFileInfo.mFileUrl.substring(count2 + 1);
                    }
                } else {
                    fileMd5 = offlineFileInfo.mFileUrl.substring(count2 + 1);
                }
            }
            fileUrl = offlineFileInfo.mFileUrl;//全路径网络
            LogUtils.v(offlineFileInfo.mFileName + " , " + offlineFileInfo.mFileSize);
            mFileUploadData.fileMd5 = fileMd5;
            mFileUploadData.fileSize = offlineFileInfo.mFileSize;
            mFileUploadData.filedownloadUrl = offlineFileInfo.mFileUrl;//全路径
            mFileUploadData.fileName = offlineFileInfo.mFileName;
            isSuccee = true;
            // A cancel that arrives after the fields were filled still turns the result into a
            // failure.
            if (isCanceled()) {
                isSuccee = false;//取消了，归为失败处理
            }
        } finally {
            // Runs on the exception path as well, so one event is attempted whatever happened
            // above. fireSucceeEvent and fireFailEvent may still skip it if the thread was
            // interrupted.
            if (isSuccee) {
                // 如果上传成功
                fireSucceeEvent();
            } else {
                // 如果上传失败
                fireFailEvent();
            }
        }
    }

    /**
     * Uploads a file for the H5 page to the upload URL that the data carries, sending token, clan,
     * folder and paging values as headers. The post starts inside handler.post, so this method
     * returns at once and every outcome is handled in the callbacks.
     */
    private void uploadFileForH5() {
        RequestParams params = new RequestParams();

        final H5FileData shareSpaceFileInfo = (H5FileData) mFileUploadData;
        File file = new File(shareSpaceFileInfo.mFilePath);
        String fileName = file.getName();
        try {
            // Both the multipart name and the file-name header use the UTF-8 URL-encoded name; for
            // example, "a b.txt" becomes "a+b.txt".
            fileName = URLEncoder.encode(file.getName(), "UTF-8");
            params.put("upfile", fileName, file);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            shareSpaceFileInfo.uploadStatus = 2;
            FileUploadListener fileListener = engine.getListeners(mFileUploadData.getFilePath());
            if (fileListener != null) {
                fileListener.onUploadFail(mFileUploadData, -555);
            }
            H5FileUploadQuene.getInstance().remove(shareSpaceFileInfo);
            ProgressBarCache.getInstance().remove(mFileUploadData.getFilePath());
            engine.removeFileUploadingListener(mFileUploadData.getFilePath());
            engine.removeProgressListeners(mFileUploadData.getFilePath());
            engine.cancelUploadingTaskFor(mFileUploadData);
            return;
        }
        httpClient.addHeader("token", AotImCom.getInstance().getToken());
        httpClient.addHeader("clan_id", shareSpaceFileInfo.clanid);
        httpClient.addHeader("file-name", fileName);
        // A foldid of 0 sends no fold_id header at all.
        if (shareSpaceFileInfo.foldid != 0L) {
            httpClient.addHeader("fold_id", shareSpaceFileInfo.foldid + "");
        }
        httpClient.addHeader("pagesize", shareSpaceFileInfo.pagesize + "");
        httpClient.addHeader("viewfold", shareSpaceFileInfo.viewfold + "");

        final String url = shareSpaceFileInfo.fileuploadUrl;

        // The response handler is created inside this runnable, so loopj delivers its callbacks to
        // handler's looper. That is the same thread the offline path's events use.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The request handle is stored on the data, where code holding that item can reach
                // the running request.
                shareSpaceFileInfo.requestHandle = httpClient.post(url, params, new TextHttpResponseHandler() {

                    //上传进度
                    @Override
                    public void onProgress(long bytesWritten, long totalSize) {
                        super.onProgress(bytesWritten, totalSize);
                        // 如果文件信息缓存中已经移除文件信息，则视为取消
                        if (!engine.isCancelUploadFile(mFileUploadData)) {
                            int progressValue = 0;
                            if (totalSize > 0) {
                                // 100 * bytesWritten is computed as a long before the division.
                                // For example, 3,000 of 12,000 bytes gives 25 with no int
                                // overflow. A totalSize of 0 or less leaves the value at 0.
                                progressValue = (int) ((100 * bytesWritten / totalSize));
                            }
                            ProgressBarCache.getInstance().put(mFileUploadData.getFilePath(), progressValue);
                            FileUploadProcressListener fileListener = engine.getProgressListeners(mFileUploadData.getFilePath());
                            if (fileListener != null) {
                                SimbaLog.i(TAG, String.format("bytesWritten=%s, totalSize=%s", bytesWritten, totalSize));
                                fileListener.onProgressUpdate(mFileUploadData.getFilePath(), bytesWritten, totalSize);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        shareSpaceFileInfo.uploadStatus = 2;
                        if (!TextUtil.isEmpty(responseString)) {
                            ToastUtils.display(SimbaApplication.mContext, responseString);
                        }
                        FileUploadListener fileListener = engine.getListeners(mFileUploadData.getFilePath());
                        if (fileListener != null) {
                            fileListener.onUploadFail(mFileUploadData, statusCode);
                        }
                        // The same five removal steps end every H5 outcome, and the listener is
                        // fetched before the engine entries are removed.
                        H5FileUploadQuene.getInstance().remove(shareSpaceFileInfo);
                        ProgressBarCache.getInstance().remove(mFileUploadData.getFilePath());
                        engine.removeFileUploadingListener(mFileUploadData.getFilePath());
                        engine.removeProgressListeners(mFileUploadData.getFilePath());
                        engine.cancelUploadingTaskFor(mFileUploadData);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        // The response body is ignored here; unlike the simple H5 path, no URL is
                        // stored on the data.
                        shareSpaceFileInfo.uploadStatus = 3;
                        FileUploadListener fileListener = engine.getListeners(mFileUploadData.getFilePath());
                        if (fileListener != null) {
                            fileListener.onUploadSuccee(mFileUploadData);
                        }
                        H5FileUploadQuene.getInstance().remove(shareSpaceFileInfo);
                        ProgressBarCache.getInstance().remove(mFileUploadData.getFilePath());
                        engine.removeFileUploadingListener(mFileUploadData.getFilePath());
                        engine.removeProgressListeners(mFileUploadData.getFilePath());
                        engine.cancelUploadingTaskFor(mFileUploadData);
                    }
                });
            }

        });
    }

    /**
     * Uploads to the shared space server. The URL is the configured space server address plus a
     * fixed servlet path, and headers carry the user id, clan and folder. On success a sticky
     * ShareSpaceEvent is posted for that clan and folder.
     */
    public void uploadShareSpaceFile2() {

        RequestParams params = new RequestParams();

        final ShareSpaceFileData shareSpaceFileInfo = (ShareSpaceFileData) mFileUploadData;
        final File file = new File(shareSpaceFileInfo.mFilePath);
        // A missing or empty file fails before any request: uploadFileFail is called with code
        // -555 and a message saying the size cannot be 0.
        if (file != null && (!file.exists() || file.length() == 0)) {
            uploadFileFail(shareSpaceFileInfo, file, "文件的大小不能为0", -555);
        } else {
            String fileName = file.getName();
            try {
                fileName = URLEncoder.encode(file.getName(), "UTF-8");
                // Here the multipart part keeps the raw name, while the file-name header below
                // carries the encoded one.
                params.put("upfile", file.getName(), file);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            httpClient.addHeader("token", AotImCom.getInstance().getToken());
            // Each id goes out under two header names: acc_nbr and acc-nbr, clan_id and clan-mid,
            // and fold_id and fold-id when a folder is set.
            httpClient.addHeader("acc_nbr", GlobalVarData.getInstance().getCurrentSimbaIdStr());
            httpClient.addHeader("acc-nbr", GlobalVarData.getInstance().getCurrentSimbaIdStr());
            httpClient.addHeader("clan_id", "" + shareSpaceFileInfo.clanid);
            httpClient.addHeader("file-name", fileName);
            httpClient.addHeader("clan-mid", "" + shareSpaceFileInfo.clanid);
            if (shareSpaceFileInfo.foldid != 0L) {
                httpClient.addHeader("fold_id", "" + shareSpaceFileInfo.foldid);
                httpClient.addHeader("fold-id", "" + shareSpaceFileInfo.foldid);
            }
            httpClient.addHeader("pagesize", "" + shareSpaceFileInfo.pagesize);
            httpClient.addHeader("viewfold", "" + shareSpaceFileInfo.viewfold);

            // Six retries with a 5000 ms timeout.
            httpClient.setMaxRetriesAndTimeout(6, 5000);
            // The base address is read from ConfigManager on every call, so a changed server
            // setting applies to the next upload.
            final String url = ConfigManager.getInstance().getConfigValue(AotImUrlConstant.SPACE_SERVER_URL) + "/servlet/uploadfile4mobile";

            handler.post(new Runnable() {
                @Override
                public void run() {

                    shareSpaceFileInfo.requestHandle = httpClient.post(url, params, new TextHttpResponseHandler() {

                        //上传进度
                        @Override
                        public void onProgress(long bytesWritten, long totalSize) {
                            super.onProgress(bytesWritten, totalSize);
                            // 如果文件信息缓存中已经移除文件信息，则视为取消
                            if (!engine.isCancelUploadFile(mFileUploadData)) {
                                int progressValue = 0;
                                if (totalSize > 0) {
                                    progressValue = (int) ((100 * bytesWritten / totalSize));
                                }
                                ProgressBarCache.getInstance().put(mFileUploadData.getFilePath(), progressValue);
                                FileUploadProcressListener fileListener = engine.getProgressListeners(mFileUploadData.getFilePath());
                                if (fileListener != null) {
                                    fileListener.onProgressUpdate(mFileUploadData.getFilePath(), bytesWritten, totalSize);
                                }
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                            // Every failure, non-2xx replies included, ends in uploadFileFail,
                            // which shows a toast only while the app is in the foreground.
                            uploadFileFail(shareSpaceFileInfo, file, responseString, statusCode);
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String responseString) {
                            shareSpaceFileInfo.uploadStatus = 3;
                            // The event is posted sticky and before the listener runs, so a
                            // subscriber that registers later still receives the last clan and
                            // folder that changed.
                            EventBus.getDefault().postSticky(new ShareSpaceEvent(shareSpaceFileInfo.clanid, shareSpaceFileInfo.foldid));
                            FileUploadListener fileListener = engine.getListeners(mFileUploadData.getFilePath());
                            if (fileListener != null) {
                                fileListener.onUploadSuccee(mFileUploadData);
                            }
                            ShareFileUploadQuene.getInstance().remove(shareSpaceFileInfo);
                            ProgressBarCache.getInstance().remove(mFileUploadData.getFilePath());
                            engine.removeFileUploadingListener(mFileUploadData.getFilePath());
                            engine.removeProgressListeners(mFileUploadData.getFilePath());
                            engine.cancelUploadingTaskFor(mFileUploadData);
                        }
                    });
                }
            });
        }
    }

    private void uploadFileFail(final ShareSpaceFileData shareSpaceFileInfo, final File file, final String responseString, int statusCode) {
        // The shared failure ending for share-space uploads. It is called from the worker thread
        // (empty file) and from loopj callbacks, and observeOn delivers the toast on the main
        // thread whichever thread calls it.
        shareSpaceFileInfo.uploadStatus = 2;
        boolean isCurrentRunningForeground = SimbaCache.getInstance().isAppForegroundRunning();
        if (isCurrentRunningForeground) {
            if (!TextUtil.isEmpty(responseString)) {
                // With a body, the toast names the file and the reason; without one, it names only
                // the file.
                Observable.just(null).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        ToastUtils.display(SimbaApplication.mContext, String.format("文件\"%s\"上传失败,原因%s", file.getName(), responseString));
                    }
                }, new Action1() {
                    @Override
                    public void call(Object throwable) {
                        ((Throwable) throwable).printStackTrace();
                    }
                });
            } else {
                Observable.just(null).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        ToastUtils.display(SimbaApplication.mContext, String.format("文件\"%s\"上传失败", file.getName()));
                    }
                }, new Action1() {
                    @Override
                    public void call(Object throwable) {
                        ((Throwable) throwable).printStackTrace();
                    }
                });
            }
        }
        // Unlike the toast, the listener is called on the caller's thread. In the empty-file case
        // that is the worker thread running run().
        FileUploadListener fileListener = engine.getListeners(mFileUploadData.getFilePath());
        if (fileListener != null) {
            fileListener.onUploadFail(mFileUploadData, statusCode);
        }
        ShareFileUploadQuene.getInstance().remove(shareSpaceFileInfo);
        ProgressBarCache.getInstance().remove(mFileUploadData.getFilePath());
        engine.removeFileUploadingListener(mFileUploadData.getFilePath());
        engine.removeProgressListeners(mFileUploadData.getFilePath());
        engine.cancelUploadingTaskFor(mFileUploadData);
    }

    /**
     * H5轻量文件
     */
    private void uploadFileForH5Simple() {
        RequestParams params = new RequestParams();
        // A lighter H5 upload that sends only token, name and user id headers. Progress is never
        // cached here, and on success the response text itself is kept as the file's URL.
        final H5FileSimpleData shareSpaceFileInfo = (H5FileSimpleData) mFileUploadData;
        File file = new File(shareSpaceFileInfo.mFilePath);
        String fileName = file.getName();
        try {
            fileName = URLEncoder.encode(file.getName(), "UTF-8");
            params.put("upfile", fileName, file);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            shareSpaceFileInfo.uploadStatus = 2;
            FileUploadListener fileListener = engine.getListeners(mFileUploadData.getFilePath());
            if (fileListener != null) {
                fileListener.onUploadFail(mFileUploadData, -555);
            }
            H5FileSimpleUploadQuene.getInstance().remove(shareSpaceFileInfo);
            ProgressBarCache.getInstance().remove(mFileUploadData.getFilePath());
            engine.removeFileUploadingListener(mFileUploadData.getFilePath());
            engine.removeProgressListeners(mFileUploadData.getFilePath());
            engine.cancelUploadingTaskFor(mFileUploadData);
            return;
        }
        httpClient.addHeader("token", AotImCom.getInstance().getToken());
        httpClient.addHeader("file-name", fileName);
        httpClient.addHeader("acc_nbr", GlobalVarData.getInstance().getCurrentSimbaIdStr());
        httpClient.addHeader("acc-nbr", GlobalVarData.getInstance().getCurrentSimbaIdStr());

        final String url = shareSpaceFileInfo.fileuploadUrl;

        if (handler == null)
            handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                shareSpaceFileInfo.requestHandle = httpClient.post(url, params, new TextHttpResponseHandler() {

                    //上传进度
                    @Override
                    public void onProgress(long bytesWritten, long totalSize) {
                        super.onProgress(bytesWritten, totalSize);
                        // 如果文件信息缓存中已经移除文件信息，则视为取消
                        if (!engine.isCancelUploadFile(mFileUploadData)) {

                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        shareSpaceFileInfo.uploadStatus = 2;
                        if (!TextUtil.isEmpty(responseString)) {
                            ToastUtils.display(SimbaApplication.mContext, responseString);
                        }
                        FileUploadListener fileListener = engine.getListeners(mFileUploadData.getFilePath());
                        if (fileListener != null) {
                            fileListener.onUploadFail(mFileUploadData, statusCode);
                        }
                        H5FileSimpleUploadQuene.getInstance().remove(shareSpaceFileInfo);
                        ProgressBarCache.getInstance().remove(mFileUploadData.getFilePath());
                        engine.removeFileUploadingListener(mFileUploadData.getFilePath());
                        engine.removeProgressListeners(mFileUploadData.getFilePath());
                        engine.cancelUploadingTaskFor(mFileUploadData);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String fileUrl) {
                        shareSpaceFileInfo.uploadStatus = 3;
                        mFileUploadData.fileUrl = fileUrl;
                        FileUploadListener fileListener = engine.getListeners(mFileUploadData.getFilePath());
                        if (fileListener != null) {
                            fileListener.onUploadSuccee(mFileUploadData);
                        }
                        H5FileSimpleUploadQuene.getInstance().remove(shareSpaceFileInfo);
                        ProgressBarCache.getInstance().remove(mFileUploadData.getFilePath());
                        engine.removeFileUploadingListener(mFileUploadData.getFilePath());
                        engine.removeProgressListeners(mFileUploadData.getFilePath());
                        engine.cancelUploadingTaskFor(mFileUploadData);
                    }
                });
            }
        });
    }

    // -----------------------------------------------------

    public void uploadLocalOfflineFile() {
        // Local offline send: it hashes the file, runs the two-step upload, and always ends by
        // firing success or failure in finally.
        boolean isSuccee = false;
        int code = 0;
        try {
            OfflineFileData offlineFileInfo = (OfflineFileData) mFileUploadData;
            File file = new File(offlineFileInfo.mFilePath);// 文件
            // Only an existing, non-empty file is sent. An empty file, or a missing one
            // (File.length() returns 0 for it), is reported with code -555; any other failure uses
            // code 0.
            if (file != null && file.exists() && file.length() > 0) {
                // The MD5 covers the whole file and is computed before the cancel check, so a
                // cancel during hashing is seen only afterwards. It is still reported as a failure
                // from finally.
                String fileMd5 = FileMd5Digest.getFileMD5(file);
                if (isCanceled())
                    return;// 直接结束
                isSuccee = uploadOfflineFile(file, fileMd5);
            } else {
                if (file != null) {
                    long size = file.length();
                    if (size == 0) {
                        code = -555;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        } finally {
            if (isSuccee) {
                // 如果上传成功
                fireSucceeEvent();
            } else {
                // 如果上传失败
                fireFailEvent(code);
            }
        }
    }

    public String getValue(Response httpResp, String name) {
        // Returns the first header with that name from the wrapped response, or null when there is
        // none.
        Header header = httpResp.getHttpResponse().getFirstHeader(name);
        return header != null ? header.getValue() : null;
    }

    /**
     * 上传文件
     */
    public boolean uploadOfflineFile(File file, String fileMd5) {
        // Step 1 sends the name and MD5. A ret-code of 0 means ret-msg holds the address for step
        // 2. A ret-code of -1 means the file is already stored and ret-msg holds its URL. In both
        // cases the URL is the text before the first '|'.
        boolean isSuccee = false;
        if (file == null)
            return isSuccee;
        OfflineFileData offlineFileInfo = (OfflineFileData) mFileUploadData;
        String sendFileName = file.getName();
        try {
            // A display name on the data replaces the disk name for step 1 and for the stored
            // name, but step 2 still sends file.getName().
            if (offlineFileInfo.mFileName != null && !"".equals(offlineFileInfo.mFileName))
                sendFileName = offlineFileInfo.mFileName;
            //第一步：请求上传
            okhttp3.Response response = uploadOfflineFileSetup1(sendFileName, fileMd5);
            // Only headers carry the result, so each body is closed right after they are read. A
            // null response (an IO error in step 1) leaves retcode as it was.
            if (response != null) {
                retcode = response.header("ret-code");
                requestid = response.header("request-id");
                retmsg = response.header("ret-msg");
                response.body().close();
            }
            if (retcode != null) {
                if ("0".equals(retcode)) {
                    //第二步：上传文件内容
                    response = uploadOfflineFileSetup2(file, retmsg, fileMd5, requestid);
                    if (response == null) {
                        SimbaLog.i(TAG, "网络的返回结果为空");
                    } else {
                        retcode = response.header("ret-code");
                        requestid = response.header("request-id");
                        retmsg = response.header("ret-msg");
                        response.body().close();

                        // Example: a ret-msg of "X|Y" gives fileUrl X. A '|' at index 0, or none
                        // at all, leaves the upload counted as failed.
                        if ("0".equals(retcode) && retmsg != null) {
                            int count = retmsg.indexOf("|");
                            if (count > 0) {
                                fileUrl = retmsg.substring(0, count);
                                mFileUploadData.fileMd5 = fileMd5;
                                mFileUploadData.fileSize = file.length();
                                mFileUploadData.filedownloadUrl = fileUrl;
                                mFileUploadData.fileName = TextUtils.isEmpty(sendFileName) ? file.getName() : sendFileName;
                                isSuccee = true;
                            }
                        }
                    }
                } else if ("-1".equals(retcode) && retmsg != null) {
                    // 服务器已有该文件
                    int count = retmsg.indexOf("|");
                    if (count > 0) {
                        fileUrl = retmsg.substring(0, count);
                        mFileUploadData.fileMd5 = fileMd5;
                        mFileUploadData.fileSize = file.length();
                        mFileUploadData.filedownloadUrl = fileUrl;
                        mFileUploadData.fileName = sendFileName;
                        isSuccee = true;
                    }
                }
            }
        } catch (HttpException e) {
            e.printStackTrace();
        }
        return isSuccee;
    }

    /**
     * 请求上传接口，返回上传地址
     */
    private okhttp3.Response uploadOfflineFileSetup1(String fileName, String fileMd5) throws HttpException {
        // Step 1 is a GET with no body (okhttp's default method) to the common upload service,
        // with operation, type, name and MD5 in headers. An IOException is printed and gives null
        // instead of being thrown.
        okhttp3.Request request;
        okhttp3.Response response = null;
        request = new okhttp3.Request.Builder()
                .url(SharePrefs.getCommonFileUploadServiceUrl())
                .addHeader("request-type", "m-file-op")
                .addHeader("op-type", "upload")
                .addHeader("file-type", "file")
                .addHeader("file-name", URLEncoder.encode(fileName))
                .addHeader("file-md5", fileMd5)
                .build();
        try {
            // execute() blocks until the reply arrives, so both steps must stay off the main
            // thread; a new client is built for each call.
            OkHttpClient okHttpClient = new OkHttpClient();
            Call call = okHttpClient.newCall(request);
            response = call.execute();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
        return response;
    }

    /**
     * 将文件内容上传到第一步返回的地址
     */
    private okhttp3.Response uploadOfflineFileSetup2(File file, String fileAddress, String fileMd5, String requestId) throws HttpException {
        // Step 2 posts the file as multipart part upfile to the address from step 1 and echoes
        // step 1's request-id header.
        okhttp3.Request request;
        okhttp3.Response response = null;
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("upfile", file.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), file));
        MultipartBody requestBody = builder.build();

        request = new okhttp3.Request.Builder()
                .url(fileAddress)
                .addHeader("request-type", "m-file-op")
                .addHeader("file-type", "file")
                .addHeader("request-id", requestId)
                .addHeader("file-name", URLEncoder.encode(file.getName()))
                .addHeader("file-md5", fileMd5)
                .addHeader("acc_nbr", GlobalVarData.getInstance().getCurrentSimbaIdStr())
                .addHeader("acc-nbr", GlobalVarData.getInstance().getCurrentSimbaIdStr())
                .post(requestBody)
                .build();
        try {
            OkHttpClient okHttpClient = new OkHttpClient();
            Call call = okHttpClient.newCall(request);
            response = call.execute();
        } catch (IOException ioe) {
            throw new HttpException("");
        }
        return response;
    }

    // ---------------------------------------------------------------

    /**
     * 如果线程池调用之了pause()，则wait
     */
    private boolean waitIfPaused() {
        // Waits on the engine's pause lock while the pause flag is set. The flag is checked again
        // inside the synchronized block, so a resume between the two checks does not leave the
        // task waiting. Resuming depends on the engine notifying getPauseLock().
        AtomicBoolean pause = engine.getPause();
        if (pause.get()) {
            synchronized (engine.getPauseLock()) {
                if (pause.get()) {
                    try {
                        engine.getPauseLock().wait();
                    } catch (InterruptedException e) {
                        // Only an interrupt while waiting returns true, and run() then gives up
                        // without uploading.
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 触发上传失败事件
     */
    private void fireFailEvent(final int code) {
        // Dropped when the worker thread was interrupted. Otherwise the listener is looked up on
        // handler's thread, its engine entry is removed, and it is called. Nothing happens when no
        // listener is registered for the path.
        if (isTaskInterrupted())
            return;
        Runnable failTask = new Runnable() {
            public void run() {
                try {
                    FileUploadListener fileListener = engine.getListeners(mFileUploadData.getFilePath());
                    if (fileListener != null) {
                        engine.removeFileUploadingListener(mFileUploadData.getFilePath());
                        fileListener.onUploadFail(mFileUploadData, code);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
            }
        };
        runTask(failTask, handler);
    }

    /**
     * 触发上传失败事件
     */
    private void fireFailEvent() {
        // Failures without a specific reason report code 0.
        fireFailEvent(0);
    }

    /**
     * 触发上传成功事件
     */
    private void fireSucceeEvent() {
        // Like fireFailEvent, but filedownloadUrl is set again from fileUrl just before the
        // listener runs. Both offline paths set fileUrl to the same value they stored there.
        if (isTaskInterrupted())
            return;
        Runnable succeeTask = new Runnable() {
            @Override
            public void run() {
                try {
                    FileUploadListener fileListener = engine.getListeners(mFileUploadData.getFilePath());
                    if (fileListener != null) {
                        engine.removeFileUploadingListener(mFileUploadData.getFilePath());
                        mFileUploadData.filedownloadUrl = fileUrl;
                        fileListener.onUploadSuccee(mFileUploadData);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
            }
        };
        runTask(succeeTask, handler);
    }

    /**
     * 检测线程是否已经中断
     */
    private boolean isTaskInterrupted() {
        // Thread.interrupted() also clears the flag, so a second check on the same thread returns
        // false.
        boolean interrupted = Thread.interrupted();
        return interrupted;
    }

    /**
     * 执行上传任务
     */
    private static void runTask(Runnable r, Handler handler) {
        // Events run on handler's looper thread, never on the worker, and a null handler drops
        // them.
        if (handler != null)
            handler.post(r);
    }
}
