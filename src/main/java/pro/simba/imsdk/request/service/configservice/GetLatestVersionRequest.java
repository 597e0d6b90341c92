/*
 * Checks for the latest software version by sending the current version string to the config
 * service and resolving the returned request id to a VersionResult. It sets its threads directly:
 * the wrapped call subscribes on the RxJava IO scheduler and results are delivered on the Android
 * main thread.
 */
package pro.simba.imsdk.request.service.configservice;

import java.util.ArrayList;
import java.util.List;

import pro.simba.AotImClient;
import pro.simba.imsdk.handler.result.VersionResult;
import pro.simba.imsdk.rx.RxBaseRequest;
import pro.simba.imsdk.service.ConfigService;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * @Description 手动检测新版本
 */

public class GetLatestVersionRequest extends RxBaseRequest<VersionResult> {
    public static final String SERVICENAME = ConfigService.class.getName();
    public static final String METHODNAME = "getLatestVersion";

    /**
     * 手动获取最新软件版本(可能有新的版本去更新）
     */
    public Observable<VersionResult> getLatestVersion(String version) {
        // The work inside wrap runs on Schedulers.io(), and subscribers receive the result on
        // AndroidSchedulers.mainThread().
        return wrap(() -> {
            List<String> param = new ArrayList<>(1);
            // version is already a String, so appending "" leaves it unchanged, except that null
            // becomes the text "null".
            param.add(version + "");

            int reqid = AotImClient.getInstance().remoteInvoke(SERVICENAME, METHODNAME, param);
            return waitNetWorkProcess(reqid, VersionResult.class);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
