/*
 * Queries the "canJoinEnter" remote method, which takes no arguments, and returns its BaseResult
 * reply through the wrapped, scheduler-composed Observable.
 */
package pro.simba.imsdk.request.service.enterservice;

import java.util.ArrayList;
import java.util.List;

import pro.simba.AotImClient;
import pro.simba.imsdk.handler.result.BaseResult;
import pro.simba.imsdk.rx.RxBaseRequest;
import pro.simba.imsdk.service.EnterService;

import rx.Observable;

public class CanJoinEnterRequest extends RxBaseRequest<BaseResult> {

    public static final String SERVICENAME = EnterService.class.getName();

    public static final String METHODNAME = "canJoinEnter";

    public Observable<BaseResult> canJoinEnter() {
        return wrap(() -> {
            // The list is left empty on purpose; the call is identified only by the service and
            // method names.
            List<String> params = new ArrayList<>(1);
            int reqid = AotImClient.getInstance().remoteInvoke(SERVICENAME, METHODNAME, params);
            BaseResult result = waitNetWorkProcess(reqid, BaseResult.class);
            return result;
        }).compose(applySchedulers());
    }

}
