/*
 * Sends a new IMStatus to the IM service as a single remote call and exposes the reply as an
 * Observable of BaseResult.
 */
package pro.simba.imsdk.request.service.imservice;

import java.util.ArrayList;
import java.util.List;

import pro.simba.AotImClient;
import pro.simba.imsdk.handler.result.BaseResult;
import pro.simba.imsdk.rx.RxBaseRequest;
import pro.simba.imsdk.service.IMService;
import pro.simba.imsdk.types.IMStatus;

import rx.Observable;

public class ChangeStatusRequest extends RxBaseRequest<BaseResult> {
    public static final String SERVICENAME = IMService.class.getName();
    public static final String METHODNAME = "changeStatus";

    public Observable<BaseResult> changeStatus(IMStatus status) {
        return wrap(() -> {
            List<String> args = new ArrayList<>(1);
            // The status is the only argument and is serialized with toJsonString. remoteInvoke
            // returns a request id, and waitNetWorkProcess uses that id to pair this call with its
            // BaseResult reply.
            args.add(toJsonString(status));
            int reqId = AotImClient.getInstance().remoteInvoke(SERVICENAME, METHODNAME, args);
            return waitNetWorkProcess(reqId, BaseResult.class);
        }).compose(applySchedulersMessageIo());
    }
}
