/*
 * Asks for the versions of several enterprises. The ids go into a Param, toJsonString turns it
 * into the single string passed to remoteInvoke, and the returned request id is handed to
 * waitNetWorkProcess with EnterVersionsResult as the reply class.
 */
package pro.simba.imsdk.request.service.enterservice;

import java.util.List;

import pro.simba.AotImClient;
import pro.simba.imsdk.handler.result.EnterVersionsResult;
import pro.simba.imsdk.rx.RxBaseRequest;
import pro.simba.imsdk.service.EnterService;

import rx.Observable;

/**
 * Get企业Versions. Sends its arguments as one JSON object, not as a positional string list.
 */
public class GetEnterVersionsRequest extends RxBaseRequest<EnterVersionsResult> {
    /**
     * Simple class name, as in every request in these packages that sends a JSON object; the
     * positional-list requests use the fully qualified name.
     */
    public static final String SERVICENAME = EnterService.class.getSimpleName();
    public static final String METHODNAME = "getEnterVersions";

    /**
     * Unlike the other enterprise requests, the chain is composed with applySchedulersEnter, not
     * applySchedulers.
     */
    public Observable<EnterVersionsResult> getEnterVersions(List<Integer> enterIds) {
        return wrap(() -> {
                    Param param = new Param(enterIds);
                    int reqId = AotImClient.getInstance().remoteInvoke(SERVICENAME, METHODNAME, toJsonString(param));
                    return waitNetWorkProcess(reqId, EnterVersionsResult.class);
                }
        ).compose(applySchedulersEnter());
    }

    public static class Param {
        public List<Integer> enterIds;

        private Param(List<Integer> enterIds) {
            this.enterIds = enterIds;
        }
    }
}
