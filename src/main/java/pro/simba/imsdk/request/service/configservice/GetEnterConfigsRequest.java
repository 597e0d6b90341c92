/*
 * Fetches configuration for a list of enterprise ids. The ids are wrapped in a Param object and
 * passed to remoteInvoke as the output of toJsonString, not as a string list. SERVICENAME uses the
 * simple class name, so it has no package prefix.
 */
package pro.simba.imsdk.request.service.configservice;

import java.util.ArrayList;

import pro.simba.AotImClient;
import pro.simba.imsdk.handler.result.EnterConfigsResult;
import pro.simba.imsdk.rx.RxBaseRequest;
import pro.simba.imsdk.service.ConfigService;

import rx.Observable;

public class GetEnterConfigsRequest extends RxBaseRequest<EnterConfigsResult> {

    public static final String SERVICENAME = ConfigService.class.getSimpleName();
    public static final String METHODNAME = "getEnterConfigs";

    /**
     * 获取服务端的配置文件(平台配置信息)信息。
     */
    public Observable<EnterConfigsResult> getEnterConfigs(ArrayList<Integer> enterids) {
        return wrap(() -> {
            // The list reference is stored as is in Param, and a null list is stored as null.
            Param param = new Param(enterids);

            int reqid = AotImClient.getInstance().remoteInvoke(SERVICENAME, METHODNAME, toJsonString(param));
            return waitNetWorkProcess(reqid, EnterConfigsResult.class);
        }).compose(applySchedulersIo());
    }

    /**
     * Param exposes the ids in a public field. Its private constructor leaves construction to the
     * enclosing request.
     */
    public static class Param {
        public ArrayList<Integer> enterIds;

        private Param(ArrayList<Integer> enterIds) {
            this.enterIds = enterIds;
        }
    }
}
