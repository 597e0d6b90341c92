/*
 * Refuses an invitation to join an enterprise. Five positional strings go through remoteInvoke,
 * and waitNetWorkProcess reads the reply for the returned request id as a BaseResult.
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
 * 拒绝加入企业的邀请
 */
public class RefuseEnterInviteRequest extends RxBaseRequest<BaseResult> {

    public static final String SERVICENAME = EnterService.class.getName();

    public static final String METHODNAME = "refuseEnterInvite";

    public Observable<BaseResult> refuseEnterInvite(int enterId, int reqUserNumber, String invitationCode, boolean foreverRefuse, String refuseContent) {
        return wrap(() -> {
            // The order is enterId, reqUserNumber, invitationCode, foreverRefuse, refuseContent.
            // Null strings are added as null entries, since ArrayList accepts them.
            List<String> params = new ArrayList<>(5);
            params.add("" + enterId);
            params.add("" + reqUserNumber);
            params.add(invitationCode);
            // A boolean concatenated with "" becomes "true" or "false".
            params.add("" + foreverRefuse);
            params.add(refuseContent);
            int reqid = AotImClient.getInstance().remoteInvoke(SERVICENAME, METHODNAME, params);
            return waitNetWorkProcess(reqid, BaseResult.class);
        }).compose(applySchedulers());
    }

}
