/*
 * Refuses a user's application to join an enterprise. Five positional strings go through
 * remoteInvoke, and waitNetWorkProcess reads the reply for the returned request id as a
 * BaseResult.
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
 * 拒绝用户加入企业的申请
 */
public class RefuseUserJoinRequest extends RxBaseRequest<BaseResult> {

    public static final String SERVICENAME = EnterService.class.getName();

    public static final String METHODNAME = "refuseUserJoin";

    public Observable<BaseResult> refuseUserJoin(int userNumber, String applyCode, int enterId, boolean foreverRefuse, String refuseContent) {
        return wrap(() -> {
            // The user number comes first here, not the enterprise id: (77, "A1", 5, true, "no")
            // is sent as ["77", "A1", "5", "true", "no"].
            List<String> params = new ArrayList<>(5);
            params.add("" + userNumber);
            params.add(applyCode);
            params.add("" + enterId);
            params.add("" + foreverRefuse);
            params.add(refuseContent);
            int reqid = AotImClient.getInstance().remoteInvoke(SERVICENAME, METHODNAME, params);
            return waitNetWorkProcess(reqid, BaseResult.class);
        }).compose(applySchedulers());
    }

}
