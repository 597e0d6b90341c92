/*
 * Downloads, verifies, unpacks and launches an H5 app package inside the host screen. Bundle
 * arguments are read in onViewCreated, the package URL loses its query string, and storage
 * permissions are requested. Only when permission is granted does PlusAppLoad decide whether an
 * installed copy starts at once or a zip must be fetched. A fetched or already cached zip is
 * MD5-checked, fetched again up to three times on a mismatch, unpacked on an IO thread and opened
 * in OncePlusActivity, after which the host activity is finished. The view fields, retry and the
 * argument fields are shared by these callbacks.
 */
package cn.calnotra.activitys.plusapp.download;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.fragment.SupportBaseFragment;
import cn.calnotra.activitys.plusapp.OncePlusActivity;
import cn.calnotra.activitys.plusapp.PlusAppLoad;
import cn.calnotra.activitys.plusapp.utils.FileUtils;
import cn.calnotra.application.FileLoaderConfig;
import cn.calnotra.application.SimbaConfiguration;
import cn.calnotra.file.loader.FileLoader;
import cn.calnotra.file.loader.FileLoaderOptions;
import cn.calnotra.file.loader.listener.FileLoadingListener;
import cn.calnotra.file.loader.listener.FileLoadingProgressListener;
import cn.calnotra.file.loader.listener.SimpleFileLoadStatusListener;
import cn.calnotra.util.MD5Util;
import cn.calnotra.util.NetWorkUtils;
import cn.calnotra.util.PermissionUtil;
import cn.calnotra.util.TextUtil;
import cn.calnotra.util.ToastUtils;

import com.progress.animation.style.AVLoadingIndicatorView;
import com.tbruyelle.rxpermissions.RxPermissions;

import io.dcloud.common.util.ZipUtils;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class PlusDownLoadFragment extends SupportBaseFragment {

    String appName;
    TextView downloadingTextView;
    String urlType;
    String zipUrl;
    String appId;
    String version;
    String md5;
    Map<String, String> mapParam;

    public final static int CANCEL = 3;
    public final static int SDNONTEXIST = 4;
    //文件下载
    AtomicInteger status = new AtomicInteger();
    Subscription subscription;
    /**
     * The same options go to both the status check and the actual download.
     */
    public FileLoaderOptions fileLoaderOptions = FileLoaderConfig.noticeOptions;
    AVLoadingIndicatorView mReceiveProgressBar;
    String param;
    /**
     * Counts re-downloads after an MD5 mismatch. It is never reset, so one fragment instance makes
     * at most three re-downloads.
     */
    int retry = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_plusdownload, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView runs first because the download and unzip callbacks write to the progress bar
        // and text view that it looks up.
        initView();
        initData();
    }

    public void initView() {
        mReceiveProgressBar = (AVLoadingIndicatorView) getView().findViewById(R.id.chatmessage_progressbar_he);
        downloadingTextView = (TextView) getView().findViewById(R.id.tv_down_load_progress);
    }

    public void initData() {
        appName = getArguments().getString("appName");
        urlType = getArguments().getString("urlType");
        appId = getArguments().getString("appId");
        zipUrl = getArguments().getString("url");
        // "verson" is the key the download activity writes; reading "version" would give null.
        version = getArguments().getString("verson");
        param = getArguments().getString("param");
        md5 = getArguments().getString("md5");
        mapParam = (Map<String, String>) getArguments().getSerializable("mapParam");
        // When no explicit URL was passed, urlType itself becomes the package address. zipUrl then
        // has its query stripped, while urlType keeps it for startApp.
        if (TextUtil.isEmpty(zipUrl)) {
            zipUrl = urlType;
        }
        checkZipUrl();
        requestPermissions();
    }

    /**
     * 过滤url中的？号地址
     */
    private void checkZipUrl() {
        int start = zipUrl.indexOf("?");//?号存在在url地址中
        if (start!=-1){
            zipUrl = zipUrl.substring(0, start);
        }
    }

    protected void requestPermissions() {
        // RxPermissions emits one Boolean, which is true only if both storage permissions are
        // granted. A refusal shows the common permission dialog and nothing is downloaded.
        subscription = new RxPermissions(getActivity())
                .request("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if (aBoolean) {
                            //验证app是否存在
                            checkAppExists();
                        } else {
                            PermissionUtil.showCommonPermissionDialog(getActivity());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * 验证app是否存在，如果存在则下载
     */
    private void checkAppExists() {
        // PlusAppLoad decides from appId, version and zipUrl whether an installed copy can start
        // directly (startH5PlusApp with its path) or a download is needed (loadApp).
        PlusAppLoad.checkAppExists(appId, version, zipUrl, new PlusAppLoad.ICheckAppListener() {
            @Override
            public void startH5PlusApp(String appPath) {
                startApp(appPath);
            }

            @Override
            public void loadApp() {
                showDownloadFileDialog();
            }
        });
    }

    public void showDownloadFileDialog() {
        // Without a network only a toast is shown and the progress views are left unchanged. MD5
        // retries also take this path.
        if (!NetWorkUtils.isAvailable(getActivity())) {
            ToastUtils.display(getActivity(), R.string.network_disconnect);
        } else {
            downLoadZip(zipUrl, appId);
        }
    }

    private void downLoadZip(final String urlType, final String appId) {
        // The status check looks for a cached file named appId plus ".zip". onUnStart starts a
        // fresh download, onAlreadyExists goes straight to verification, and a missing SD card
        // does nothing.
        FileLoader.getInstance().fileLoadStatusCallBack(fileLoaderOptions, urlType, appId + ".zip", new SimpleFileLoadStatusListener() {
            @Override
            public void onUnStart() {
                mReceiveProgressBar.setVisibility(View.VISIBLE);
                mReceiveProgressBar.show();

                //去除？号后面的字符串
                String downUrl = null;
                // The only caller passes zipUrl, which checkZipUrl has already stripped, so this
                // second strip normally leaves it unchanged.
                int start = urlType.indexOf("?");//?号存在在url地址中
                if (start!=-1){
                    downUrl = urlType.substring(0, start);
                }else {
                    downUrl = urlType;
                }
                // Progress and completion go to the inner listeners below, which update the text
                // and hand the finished file to checkMd5.
                FileLoader.getInstance().loadFile(null, 0, downUrl, appId + ".zip", 0,
                        new SimpleFileLoadingListener(), new SimpleFileLoadingProgressListener(),
                        fileLoaderOptions);
            }

            @Override
            public void onAlreadyExists(String filePath) {
                mReceiveProgressBar.setVisibility(View.VISIBLE);
                mReceiveProgressBar.show();
                // A cached zip is not used as is; it goes through the same MD5 check as a fresh
                // download.
                checkMd5(filePath);
            }

            @Override
            public void onSdCardIsNotExist() {

            }
        });
    }

    /**
     * appUrl is either the installed path from PlusAppLoad or the unpack folder. The extras carry
     * the name, the param string and the map to OncePlusActivity.
     */
    private void startApp(String appUrl) {

        Intent plusApp = new Intent(getActivity(), OncePlusActivity.class);
        plusApp.putExtra("appUrl", appUrl);
        plusApp.putExtra("appName", appName);
        plusApp.putExtra("param", param);
        plusApp.putExtra("mapParam", (Serializable) mapParam);

        if (urlType != null) {
            // Only urlType still has its query string. For "x.zip?a=1&b=2" the data extra is
            // "a=1&b=2".
            if (urlType.indexOf("?") != -1) {//如果是通过h5Plus解析到的参数
                String data = urlType.substring(urlType.indexOf("?") + 1);
                plusApp.putExtra("data", data);
            }
        }

        startActivity(plusApp);
        // Finishing the host activity removes the download screen from the back stack once the app
        // is opened.
        getActivity().finish();
    }

    /**
     * 通过md5验证文件是否可以使用
     */
    void checkMd5(String filePath) {
        try {
            // A null or empty md5 skips verification and unpacks directly.
            if (md5 == null || md5.equals("")) {
                unZip(filePath);
            } else if (md5 != null && md5.equals(MD5Util.getFileMD5String(new File(filePath)))) {
                unZip(filePath);
            } else if (retry < 3) {
                FileUtils.deleteFile(new File(filePath));//删除文件
                showDownloadFileDialog();//重新下载
                retry++;
            } else {
                FileUtils.deleteFile(new File(filePath));//删除文件
                mReceiveProgressBar.setVisibility(View.INVISIBLE);
                downloadingTextView.setText("启动失败");
                if (getActivity() != null)
                    getActivity().finish();
            }
        } catch (IOException e) {
            // An IOException from hashing or deleting is only logged, and the screen stays as it
            // is.
            e.printStackTrace();
        }
    }

    //解压zip文件
    private void unZip(final String filePath) {
        // Extraction errors become a "FAIL" item instead of onError, so both outcomes arrive in
        // the first Action1. The error Action1 covers failures outside that try block.
        Observable observable = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    File file = new File(filePath);
                    // Unpacks into external storage under DEFAULT_BASE_PATH/PlusApps. The launch
                    // path below appends appId, so it relies on the archive unpacking into a
                    // folder named after appId.
                    ZipUtils.upZipFile(file, Environment.getExternalStorageDirectory() + "/" + SimbaConfiguration.DEFAULT_BASE_PATH + "/PlusApps");
                    subscriber.onNext("OK");
                } catch (Exception e) {
                    e.printStackTrace();
                    subscriber.onNext("FAIL");
                }
                subscriber.onCompleted();
            }
        });
        // Extraction runs on the IO scheduler and the result comes back on the main thread, where
        // the views may be updated. The subscription is handed to addSubscribe.
        addSubscribe(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        String result = (String) o;
                        if (result == null || !"OK".equals(result)) {
                            downloadingTextView.setText("启动失败");
                            getActivity().finish();
                        } else {
                            downloadingTextView.setText("安装完成,启动中");
                            startApp(Environment.getExternalStorageDirectory() + "/" + SimbaConfiguration.DEFAULT_BASE_PATH + "/PlusApps/" + appId);
                        }
                    }
                }, new Action1() {
                    @Override
                    public void call(Object o) {
                        Throwable throwable = (Throwable) o;
                        throwable.printStackTrace();
                        if (downloadingTextView != null)
                            downloadingTextView.setText("启动失败");
                        if (getActivity() != null)
                            getActivity().finish();
                    }
                }));
    }

    class SimpleFileLoadingProgressListener implements FileLoadingProgressListener {

        @Override
        public void onProgressUpdate(String imageUri, View view, long current,
                                     long total) {
            // Computed in double before the cast, so 512 of 2048 bytes gives 25. If total is 0 the
            // division gives Infinity or NaN, which the cast turns into Integer.MAX_VALUE or 0.
            int pro = (int) (current * 100.0 / total);
            downloadingTextView.setText("下载中..." + pro + "%");
        }
    }

    class SimpleFileLoadingListener implements FileLoadingListener {
        @Override
        public void onLoadingStarted(String imageUri) {
            downloadingTextView.setText("正在下载");
        }

        @Override
        public void onLoadingFailed(String imageUri, String failReason) {
            // A failed download hides the spinner and stays on this screen; retry only applies to
            // MD5 mismatches.
            mReceiveProgressBar.setVisibility(View.INVISIBLE);
            downloadingTextView.setText("下载失败!");
        }

        @Override
        public void onLoadingComplete(String imageUri, String loadedImage) {
            downloadingTextView.setText("下载完成,安装中");
            // loadedImage is the path of the downloaded zip and is passed on as the file to
            // verify.
            checkMd5(loadedImage);
        }

        @Override
        public void onLoadingCancelled(String imageUri) {

        }
    }
}
