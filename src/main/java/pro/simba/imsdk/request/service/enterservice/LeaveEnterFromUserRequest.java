/*
 * Asks the enterprise service for a user to leave an enterprise. Only enterId is sent, as one
 * positional string, and the reply for the request id from remoteInvoke is read as a BaseResult.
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
 * 用户退出企业
 */
public class LeaveEnterFromUserRequest extends RxBaseRequest<BaseResult> {

    public static final String SERVICENAME = EnterService.class.getName();

    public static final String METHODNAME = "leaveEnterFromUser";

    public Observable<BaseResult> leaveEnterFromUser(int enterId) {
        return wrap(() -> {
            List<String> params = new ArrayList<>(1);
            // No user number is passed, unlike LeaveEnterFromEnterRequest; enterId 5 yields ["5"].
            params.add("" + enterId);
            int reqid = AotImClient.getInstance().remoteInvoke(SERVICENAME, METHODNAME, params);
            return waitNetWorkProcess(reqid, BaseResult.class);
        }).compose(applySchedulers());
    }

}
