/*
 * Invokes the remote sessionClearAllBadge method through the remoteInvoke overload with no
 * argument list. It then waits on the returned request id for a BaseResult, with
 * applySchedulersMessageIo composed onto the wrapped call.
 */
package pro.simba.imsdk.request.service.imservice;

import pro.simba.AotImClient;
import pro.simba.imsdk.handler.result.BaseResult;
import pro.simba.imsdk.rx.RxBaseRequest;
import pro.simba.imsdk.service.IMService;

import rx.Observable;

public class SessionClearAllBadgeRequest extends RxBaseRequest<BaseResult> {
    public static final String SERVICENAME = IMService.class.getName();

    public static final String METHODNAME = "sessionClearAllBadge";

    public Observable<BaseResult> sessionClearAllBadge() {
        return wrap(() -> {
            int reqid = AotImClient.getInstance().remoteInvoke(SERVICENAME, METHODNAME);
            return waitNetWorkProcess(reqid, BaseResult.class);
        }).compose(this.applySchedulersMessageIo());
    }
}
