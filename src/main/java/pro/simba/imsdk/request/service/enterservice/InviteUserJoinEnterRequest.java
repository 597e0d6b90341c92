/*
 * Invites one user into an enterprise department. Five positional strings go through remoteInvoke,
 * and the returned request id is handed to waitNetWorkProcess with InviteUserJoinEnterResult as
 * the reply class.
 */
package pro.simba.imsdk.request.service.enterservice;

import java.util.ArrayList;
import java.util.List;

import pro.simba.AotImClient;
import pro.simba.imsdk.handler.result.InviteUserJoinEnterResult;
import pro.simba.imsdk.rx.RxBaseRequest;
import pro.simba.imsdk.service.EnterService;

import rx.Observable;

/**
 * 邀请一个用户（按手机号）加入企业的某个部门
 */
public class InviteUserJoinEnterRequest extends RxBaseRequest<InviteUserJoinEnterResult> {

    public static final String SERVICENAME = EnterService.class.getName();

    public static final String METHODNAME = "inviteUserJoinEnter";

    public Observable<InviteUserJoinEnterResult> inviteUserJoinEnter(String mobile, String userName, int enterId, String deptId, String position) {
        return wrap(() -> {
            // Only position tells these arguments apart, so reordering the adds changes which
            // value fills which slot: mobile, userName, enterId, deptId, position.
            List<String> params = new ArrayList<>(5);
            params.add(mobile);
            params.add(userName);
            // The int becomes its decimal text; enterId 12 is sent as "12".
            params.add("" + enterId);
            params.add(deptId);
            params.add(position);
            int reqid = AotImClient.getInstance().remoteInvoke(SERVICENAME, METHODNAME, params);
            return waitNetWorkProcess(reqid, InviteUserJoinEnterResult.class);
        }).compose(applySchedulers());
    }

}
