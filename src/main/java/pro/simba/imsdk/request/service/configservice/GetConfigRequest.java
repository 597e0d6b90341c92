/*
 * Asks the config service for configuration selected by a URL type and a version number. Both
 * values travel as strings in one positional list. The id returned by remoteInvoke is handed to
 * waitNetWorkProcess to produce a ConfigResult.
 */
package pro.simba.imsdk.request.service.configservice;

import java.util.ArrayList;
import java.util.List;

import pro.simba.AotImClient;
import pro.simba.imsdk.handler.result.ConfigResult;
import pro.simba.imsdk.rx.RxBaseRequest;
import pro.simba.imsdk.service.ConfigService;

import rx.Observable;

public class GetConfigRequest extends RxBaseRequest<ConfigResult> {

    public static final String SERVICENAME = ConfigService.class.getName();
    public static final String METHODNAME = "getConfig";

    /**
     * 获取服务端的配置文件信息。
     */
    public Observable<ConfigResult> getConfig(String urlType, int version) {
        return wrap(() -> {
            List<String> param = new ArrayList<>(1);
            param.add(urlType);
            // Order matters because arguments are positional: urlType comes first, then the
            // version as decimal text, so 3 becomes "3".
            param.add(version + "");

            int reqid = AotImClient.getInstance().remoteInvoke(SERVICENAME, METHODNAME, param);
            return waitNetWorkProcess(reqid, ConfigResult.class);
        }).compose(applySchedulersIo());
    }
}
