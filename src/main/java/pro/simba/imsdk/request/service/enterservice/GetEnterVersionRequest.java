/*
 * Asks the remote getEnterVersion method for an enterprise's version by its id. It waits for the
 * EnterVersionResult keyed by the request id that remoteInvoke returns, all run inside wrap.
 */
package pro.simba.imsdk.request.service.enterservice;

import java.util.ArrayList;
import java.util.List;

import pro.simba.AotImClient;
import pro.simba.imsdk.handler.result.EnterVersionResult;
import pro.simba.imsdk.rx.RxBaseRequest;
import pro.simba.imsdk.service.EnterService;

import rx.Observable;

/**
 * Get企业Version
 */
public class GetEnterVersionRequest extends RxBaseRequest<EnterVersionResult> {
    public static final String METHODNAME = "getEnterVersion";
    public static final String SERVICENAME = EnterService.class.getName();

    public Observable<EnterVersionResult> getEnterVersion(int enterId) {
        return wrap(() -> {
                    List<String> params = new ArrayList<>(1);
                    // The only parameter is the enterprise id as decimal text, for example "5" for
                    // 5.
                    params.add("" + enterId);
                    int reqId = AotImClient.getInstance().remoteInvoke(SERVICENAME, METHODNAME, params);
                    // After this wait, the chain is composed with applySchedulersEnter rather than
                    // the applySchedulers used by the other requests here.
                    return waitNetWorkProcess(reqId, EnterVersionResult.class);
                }
        ).compose(applySchedulersEnter());
    }

}
