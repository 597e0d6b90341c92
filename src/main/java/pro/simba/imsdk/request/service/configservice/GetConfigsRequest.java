/*
 * Loads all configuration entries for a version through getConfigs, with no retry stage. The
 * version is sent as its decimal string. The request id from remoteInvoke is resolved to a
 * ConfigsResult by waitNetWorkProcess, and applySchedulersIo is applied.
 */
package pro.simba.imsdk.request.service.configservice;

import java.util.ArrayList;
import java.util.List;

import pro.simba.AotImClient;
import pro.simba.imsdk.handler.result.ConfigsResult;
import pro.simba.imsdk.rx.RxBaseRequest;
import pro.simba.imsdk.service.ConfigService;

import rx.Observable;

public class GetConfigsRequest extends RxBaseRequest<ConfigsResult> {

    public static final String SERVICENAME = ConfigService.class.getName();
    public static final String METHODNAME = "getConfigs";

    /**
     * 获取服务端所有的配置文件信息。
     */
    public Observable<ConfigsResult> getConfigs(int version) {
        return wrap(() -> {
            List<String> param = new ArrayList<>(1);
            // An int version of 12 is sent as "12".
            param.add(version + "");

            int reqid = AotImClient.getInstance().remoteInvoke(SERVICENAME, METHODNAME, param);
            return waitNetWorkProcess(reqid, ConfigsResult.class);
        }).compose(applySchedulersIo());
    }
}
