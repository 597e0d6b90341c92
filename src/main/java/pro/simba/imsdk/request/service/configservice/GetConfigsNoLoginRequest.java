/*
 * Loads all configuration entries for a version through getConfigsNoLogin, using the same
 * remoteInvoke and waitNetWorkProcess pair as the other requests. It adds retryWhen with a
 * RetryWithDelay(3, 500) handler before applySchedulersIo.
 */
package pro.simba.imsdk.request.service.configservice;

import java.util.ArrayList;
import java.util.List;

import pro.simba.AotImClient;
import pro.simba.imsdk.handler.result.ConfigsResult;
import pro.simba.imsdk.request.service.RetryWithDelay;
import pro.simba.imsdk.rx.RxBaseRequest;
import pro.simba.imsdk.service.ConfigService;

import rx.Observable;

public class GetConfigsNoLoginRequest extends RxBaseRequest<ConfigsResult> {

    public static final String SERVICENAME = ConfigService.class.getName();
    public static final String METHODNAME = "getConfigsNoLogin";

    /**
     * 获取服务端所有的配置文件信息。
     */
    public Observable<ConfigsResult> getConfigsNoLogin(int version) {
        // Because retryWhen is applied to what wrap returns, each retry the handler allows
        // resubscribes to that observable.
        return wrap(() -> {
            List<String> param = new ArrayList<>(1);
            param.add(version + "");

            int reqid = AotImClient.getInstance().remoteInvoke(SERVICENAME, METHODNAME, param);
            return waitNetWorkProcess(reqid, ConfigsResult.class);
        })
                .retryWhen(new RetryWithDelay(3, 500))
                .compose(applySchedulersIo());
    }
}
