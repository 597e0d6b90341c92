/*
 * Downloads an APK from the URL extra on the service's worker thread, saves it under the last path
 * segment of the URL, then starts the system installer for it. While the file streams in, each
 * change in whole-percent progress is posted to a main-thread `Handler` that updates a
 * notification and the shared downloading flag on `UpdateAgent`. Both success and failure post a
 * step that clears that flag and cancels the notification. On any exception the partly written
 * file is deleted, and in every case the streams and connection are closed.
 */
package cn.brameto.versionUpdate.service;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;

import cn.brameto.versionUpdate.UpdateAgent;

import com.apkfuns.logutils.LogUtils;
import com.brameto.autoupdatesdk.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 负责更新版本apk的服务
 */
public class DownloadService extends IntentService {
    private final static String TAG = DownloadService.class.getSimpleName();
    public static final String VERSION = "version";
    public static final String URL = "url";
    private NotificationCompat.Builder mBuilder;
    private NotificationManager mNotifyManager;
    private static final int NOTIFICATION_ID = R.id.download_apk_notification_id;
    /**
     * Read chunk of 10 KiB.
     */
    private static final int BUFFER_SIZE = 10 * 1024;
    /**
     * Created in `onCreate`, which runs on the main thread, so posted runnables run there while
     * `onHandleIntent` runs on the worker thread.
     */
    private Handler mHandler;

    public DownloadService() {
        super("DownloadService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mBuilder = new NotificationCompat.Builder(this);
        mHandler = new Handler();
    }

    @Override
    public void onStart(Intent intent, int startId) {

        // Sets the title to the app label and the icon before `super` queues the intent, so the
        // builder is ready before the first progress post.
        mBuilder
                .setContentTitle(getString(getApplicationInfo().labelRes))
                .setSmallIcon(getApplicationInfo().icon);
        super.onStart(intent, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // If the extra is missing, `new URL(null)` throws and the catch branch runs.
        String url = intent.getStringExtra(URL);
        HttpURLConnection connection = null;

        long total = 0;
        long count = 0;
        InputStream is = null;
        FileOutputStream fos = null;
        File apkFile = null;
        try {
            java.net.URL httpUrl = new URL(url);
            connection = (HttpURLConnection) httpUrl.openConnection();
            connection.setRequestMethod("GET");
            connection.setDoOutput(false);
            // Both the connect and read timeouts are 60 seconds.
            connection.setConnectTimeout(1000 * 60);
            connection.setReadTimeout(1000 * 60);
            //连接设置获得数据流
            connection.setRequestProperty("Connection", "Keep-Alive");
            //设置编码
            connection.setRequestProperty("Charset", "UTF-8");
            // Asking for an unencoded body keeps the content length equal to the bytes read, which
            // the percentage depends on.
            connection.setRequestProperty("Accept-Encoding", "identity");
            connection.connect();

            //总长度
            int length = connection.getContentLength();
            // `getContentLength` gives -1 when the length is unknown; the `total > 0` test below
            // then keeps progress at 0.
            total = length;

            is = connection.getInputStream();
            // From 7.0 the installer reads the package through the file provider, so it stays in
            // the app's own files; before that it needs a file URI on shared storage.
            File file = Build.VERSION.SDK_INT > 23 ? getFilesDir() : Environment.getExternalStorageDirectory();
            // For example, ".../files/app-release.apk" gives "app-release.apk".
            String apkFileName = url.substring(url.lastIndexOf("/") + 1, url.length());
            apkFile = new File(file, apkFileName);
            // Overwrites any earlier file of the same name.
            fos = new FileOutputStream(apkFile);
            byte[] buffer = new byte[BUFFER_SIZE];
            int lengthL = 0;
            int oldProgress = 0;
            int newProgress = 0;
            while ((lengthL = is.read(buffer)) != -1) {
                count += lengthL;
                fos.write(buffer, 0, lengthL);
                //通知值改变
                newProgress = total > 0 ? (int) ((count * 100) / total) : 0;
                // Posts only when the whole percent changes: a 5,000,000-byte file read in 10 KiB
                // chunks takes about 489 reads but at most 100 posts. Computing `count * 100` in
                // long keeps it from overflowing.
                if (newProgress != oldProgress) {
                    changeUpdateProgress(newProgress);
                }
                oldProgress = newProgress;
            }
            LogUtils.i("onHandleIntent ---- sendOnComplete----");
            // Completion is posted before the installer starts, so the flag and notification are
            // cleared first.
            downloadComplete();
            installAPk(apkFileName);

        } catch (Exception e) {
            LogUtils.i("onHandleIntent ---- error ----");
            // Clears the flag and notification just as a successful download does; if `installAPk`
            // throws, the same catch also deletes the finished file.
            downloadComplete();
            if (apkFile != null) {
                apkFile.delete();
            }
        } finally {
            // Each resource is closed in its own guard, so a failure closing one does not skip the
            // rest.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }

    }


    /**
     * Runs on the main thread and repeats the receiver's progress handling: it updates the text
     * and bar, posts the notification, and sets the flag on the first positive progress.
     */
    private void changeUpdateProgress(final int progress) {

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.i(" ---- changeUpdateProgress ----");
                mBuilder.setContentText(
                        getString(R.string.bdp_update_download_progress, progress))
                        .setProgress(100, progress, false);
                PendingIntent pendingIntent = PendingIntent.getActivity(DownloadService.this, 0, new Intent(),
                        PendingIntent.FLAG_CANCEL_CURRENT);
                mBuilder.setContentIntent(pendingIntent);
                mNotifyManager.notify(NOTIFICATION_ID, mBuilder.build());
                if (!UpdateAgent.getInstance().isDownLoading() && progress > 0) {
                    UpdateAgent.getInstance().setDownload(true);
                }
            }
        });
    }

    /**
     * Posted to the main thread; clears the shared flag and removes the progress notification.
     */
    private void downloadComplete() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.i(" ---- downloadComplete ----");
                UpdateAgent.getInstance().setDownload(false);
                mNotifyManager.cancel(NOTIFICATION_ID);
            }
        });

    }

    private void installAPk(String apkName) {
        LogUtils.i(" ---- installAPk ----");
        // Uses the same API-level test as the download, so it looks in the folder where the file
        // was written.
        File file = new File(Build.VERSION.SDK_INT > 23 ? getFilesDir() : Environment.getExternalStorageDirectory(), apkName);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String pkName=this.getPackageName()+".fileprovider";
        if (Build.VERSION.SDK_INT > 23) {
            // The authority "<package>.fileprovider" must match a `FileProvider` configured for
            // the app whose paths cover the files directory, or `getUriForFile` throws.
            Uri contentUri = FileProvider.getUriForFile(DownloadService.this, pkName, file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        // `FLAG_ACTIVITY_NEW_TASK` is needed to start an activity from a service context.
        startActivity(intent);
    }


}
