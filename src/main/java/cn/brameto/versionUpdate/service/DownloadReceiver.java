/*
 * Carries download events over one custom broadcast action, serving as both sender and receiver.
 * The `sendOn*` methods broadcast intents whose "resultCode" extra (1 start, 2 progress, 3
 * complete, 5 error) selects a branch in `onReceive`. Each branch forwards the event to the
 * optional `DownloadCallback`, updates or cancels a progress notification, and updates the
 * downloading flag on the `UpdateAgent` singleton. Construct it with a context and call
 * `registerReceiver` before any broadcasts are expected, then call `unRegiserReceiver` when done.
 */
package cn.brameto.versionUpdate.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;

import cn.brameto.versionUpdate.UpdateAgent;
import cn.brameto.versionUpdate.listener.DownloadCallback;

import com.apkfuns.logutils.LogUtils;
import com.brameto.autoupdatesdk.R;

import java.io.File;

/**
 * <h1>更新apk发出的通知接收</h1>
 */
public class DownloadReceiver extends BroadcastReceiver {

    private NotificationCompat.Builder mBuilder;
    private NotificationManager mNotifyManager;
    private Context mContext;
    /**
     * The sends and the filter in `registerReceiver` both use this action, which pairs them.
     */
    private static final String INTENT_ACTION = "cn.calnotra.DownloadReceiver";// 接收广播
    /**
     * `DownloadService` uses the same id, so both post to and cancel the same notification.
     */
    private static final int NOTIFICATION_ID = R.id.download_apk_notification_id;
    private DownloadCallback mDownloadCallback;

    /**
     * With this constructor the context, builder and notification manager stay null, and the
     * sending and notification code uses them, so that code needs one of the context constructors.
     */
    public DownloadReceiver() {

    }

    public DownloadReceiver(Context context) {
        this();
        mContext = context;
        mNotifyManager = (NotificationManager) mContext
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // One builder is reused across broadcasts, so the title and icon set on start carry into
        // every later progress notification.
        mBuilder = new NotificationCompat.Builder(mContext);
    }

    public DownloadReceiver(Context context, DownloadCallback callback) {
        this(context);
        mDownloadCallback = callback;

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra gives 0, which matches no case, so such an intent is ignored, as is any
        // code other than 1, 2, 3 or 5.
        int resultCode = intent.getIntExtra("resultCode", 0);
        LogUtils.i("resultCode=" + resultCode);
        switch (resultCode) {
            // 软件开始下载
            case 1:
                if (mDownloadCallback != null) {
                    mDownloadCallback.onDownloadStart();
                }
                // Only configures the builder; nothing is shown until the first progress broadcast
                // posts it.
                mBuilder
                        .setContentTitle(
                                intent.getStringExtra("appName"))
                        .setSmallIcon(intent.getIntExtra("icon", 0));

                break;
            // 软件更新进度
            case 2:
                if (mDownloadCallback != null) {
                    mDownloadCallback.onUpdateProgress();
                }

                // Progress is a percentage against the bar maximum of 100; for example, 42 draws
                // the bar at 42/100 and puts 42 into the formatted text.
                int progress = intent.getIntExtra("progress", 0);
                mBuilder.setContentText(
                        mContext.getString(R.string.bdp_update_download_progress, progress))
                        .setProgress(100, progress, false);
                // `FLAG_CANCEL_CURRENT` replaces any earlier pending intent with request code 0 on
                // each update.
                PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, new Intent(),
                        PendingIntent.FLAG_CANCEL_CURRENT);
                mBuilder.setContentIntent(pendingIntent);
                mNotifyManager.notify(NOTIFICATION_ID, mBuilder.build());
                // The shared flag is set only on the first positive progress, so a 0% update does
                // not mark a download as running.
                if (!UpdateAgent.getInstance().isDownLoading() && progress > 0) {
                    UpdateAgent.getInstance().setDownload(true);
                }
                break;
            // 软件下载完成
            case 3:
                if (mDownloadCallback != null) {
                    LogUtils.i("mDownloadCallback=" + mDownloadCallback);
                    mDownloadCallback.onDownloadComplete();
                }
                //重置下载状态
                UpdateAgent.getInstance().setDownload(false);
                // Removes the progress notification once the download has finished.
                mNotifyManager.cancel(NOTIFICATION_ID);
                break;
            //下载出错
            case 5:
                if (mDownloadCallback != null) {
                    mDownloadCallback.onDownloadError();
                }
                // Clears the shared flag and removes the notification, the same as on completion.
                UpdateAgent.getInstance().setDownload(false);
                mNotifyManager.cancel(NOTIFICATION_ID);

                break;
        }
    }


    /**
     * Until this runs, broadcasts sent by `sendOn*` are not delivered to `onReceive`.
     */
    public void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(INTENT_ACTION);
        mContext.registerReceiver(this, intentFilter);

    }

    /**
     * `mContext` is cleared after unregistering, so a second call does nothing.
     */
    public void unRegiserReceiver() {
        if (mContext != null) {
            mContext.unregisterReceiver(this);
            mContext = null;
        }

    }

    /**
     * Builds an install intent for an APK in the external storage root. Above API 23 it passes a
     * content URI from `FileProvider` under the authority "<package>.fileprovider" and grants read
     * access; at 23 and below it passes a plain file URI.
     */
    private void installAPk(String apkName) {
        File file = new File(Environment.getExternalStorageDirectory(), apkName);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        LogUtils.i("file="+file.getAbsolutePath());
        String pkName=mContext.getPackageName()+".fileprovider";

        if (Build.VERSION.SDK_INT > 23) {
            LogUtils.i("installAPk---SDK_INT>M");
            Uri contentUri = FileProvider.getUriForFile(mContext, pkName, file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            LogUtils.i("installAPk---SDK_INT<=M");
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }

        mContext.startActivity(intent);
    }

    /**
     * service开始下载
     */
    public void sendOnStart(String appName, int drawabelId) {
        // The "appName" and "icon" extras are read by the start branch to set the notification
        // title and small icon.
        Intent intent = new Intent();
        intent.setAction(INTENT_ACTION);
        intent.putExtra("appName", appName);
        intent.putExtra("icon", drawabelId);
        intent.putExtra("resultCode", 1);
        LogUtils.i("sendOnStart -----------------");
        mContext.sendBroadcast(intent);
    }

    /**
     * service开更新进度
     */
    public void sendOnUpdateProgress(int progress) {
        // "progress" should be a 0–100 percentage, since the receiving branch draws it against a
        // maximum of 100.
        Intent intent = new Intent();
        intent.setAction(INTENT_ACTION);
        intent.putExtra("progress", progress);
        intent.putExtra("resultCode", 2);
        LogUtils.i("sendOnUpdateProgress ---- progress= " + progress);
        mContext.sendBroadcast(intent);
    }

    /**
     * service开完成下载
     */
    public void sendOnComplete(String fileName) {
        // Result code 3 selects the completion branch, which notifies the callback, clears the
        // shared flag and removes the notification.
        Intent intent = new Intent();
        intent.setAction(INTENT_ACTION);
        intent.putExtra("apkName", fileName);
        intent.putExtra("resultCode", 3);
        LogUtils.i("sendOnComplete -----------------");
        mContext.sendBroadcast(intent);
    }

    /**
     * service下载出错
     */
    public void sendOnError() {
        // Result code 5 selects the error branch.
        Intent intent = new Intent();
        intent.setAction(INTENT_ACTION);
        intent.putExtra("resultCode", 5);
        mContext.sendBroadcast(intent);
    }


}
