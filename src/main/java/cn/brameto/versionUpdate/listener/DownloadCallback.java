package cn.brameto.versionUpdate.listener;

/**
 * The steps of an APK download, as DownloadReceiver hears them from DownloadService.
 */
public interface DownloadCallback {

    void onDownloadStart();

    void onUpdateProgress();

    void onDownloadComplete();

    void onDownloadError();
}
