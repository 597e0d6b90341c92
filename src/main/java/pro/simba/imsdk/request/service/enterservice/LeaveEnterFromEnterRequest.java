/*
 * Asks the enterprise service to remove a user from an enterprise. enterId and userNumber go out
 * as two positional strings through remoteInvoke, and waitNetWorkProcess reads the reply for that
 * request id as a plain BaseResult.
 */
package pro.simba.imsdk.request.service.enterservice;

import java.util.ArrayList;
import java.util.List;

import pro.simba.AotImClient;
import pro.simba.imsdk.handler.result.BaseResult;
import pro.simba.imsdk.rx.RxBaseRequest;
import pro.simba.imsdk.service.EnterService;

import rx.Observable;

/**
 * 企业将用户移出企业
 */
public class LeaveEnterFromEnterRequest extends RxBaseRequest<BaseResult> {

    public static final String SERVICENAME = EnterService.class.getName();

    public static final String METHODNAME = "leaveEnterFromEnter";

    public Observable<BaseResult> leaveEnterFromEnter(int enterId, int userNumber) {
        return wrap(() -> {
            // The order is enterId, then userNumber; (5, 9001) is sent as ["5", "9001"].
            List<String> params = new ArrayList<>(2);
            params.add("" + enterId);
            params.add("" + userNumber);
            int reqid = AotImClient.getInstance().remoteInvoke(SERVICENAME, METHODNAME, params);
            return waitNetWorkProcess(reqid, BaseResult.class);
        }).compose(applySchedulers());
    }

}
