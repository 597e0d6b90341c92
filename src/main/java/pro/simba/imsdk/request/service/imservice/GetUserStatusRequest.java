/*
 * Queries status for a list of user ids and waits for a BaseResult reply.
 */
package pro.simba.imsdk.request.service.imservice;

import java.util.List;

import pro.simba.AotImClient;
import pro.simba.imsdk.handler.result.BaseResult;
import pro.simba.imsdk.rx.RxBaseRequest;
import pro.simba.imsdk.service.IMService;

import rx.Observable;

public class GetUserStatusRequest extends RxBaseRequest<BaseResult> {

    public static final String SERVICENAME = IMService.class.getSimpleName();
    public static final String METHODNAME = "getUserStatus";

    public Observable<BaseResult> getUserStatus(List<Integer> listUserId) {
        return wrap(() -> {
            // The whole list is serialized into one JSON string. remoteInvoke receives that string
            // directly rather than a list of separate arguments.
            String userIds = toJsonString(listUserId);
            int reqId = AotImClient.getInstance().remoteInvoke(SERVICENAME, METHODNAME, userIds);
            return waitNetWorkProcess(reqId, BaseResult.class);
        }).compose(applySchedulersMessageIo());
    }
}
