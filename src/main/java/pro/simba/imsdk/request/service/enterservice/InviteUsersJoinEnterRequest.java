/*
 * Invites several users into one enterprise department in a single call. The lists and ids go into
 * a Param, toJsonString makes the string that remoteInvoke sends, and waitNetWorkProcess is given
 * the returned request id with InviteUsersJoinEnterResult as the reply class.
 */
package pro.simba.imsdk.request.service.enterservice;

import java.util.List;

import pro.simba.AotImClient;
import pro.simba.imsdk.handler.result.InviteUsersJoinEnterResult;
import pro.simba.imsdk.rx.RxBaseRequest;
import pro.simba.imsdk.service.EnterService;

import rx.Observable;

/**
 * 批量邀请用户加入企业的某个部门. Sends its arguments as one JSON object, not as a positional
 * string list.
 */
public class InviteUsersJoinEnterRequest extends RxBaseRequest<InviteUsersJoinEnterResult> {

    /**
     * Simple class name, as in the other requests that send a JSON object.
     */
    public static final String SERVICENAME = EnterService.class.getSimpleName();

    public static final String METHODNAME = "inviteUsersJoinEnter";

    public Observable<InviteUsersJoinEnterResult> inviteUsersJoinEnter(List<String> mobiles, List<String> userNames, int enterId, String deptId) {
        return wrap(() -> {
            Param param = new Param(mobiles, userNames, enterId, deptId);
            int reqid = AotImClient.getInstance().remoteInvoke(SERVICENAME, METHODNAME, toJsonString(param));
            return waitNetWorkProcess(reqid, InviteUsersJoinEnterResult.class);
        }).compose(applySchedulers());
    }

    public static class Param {
        public List<String> mobiles;
        public List<String> userNames;
        public int enterId;
        public String deptId;

        /**
         * Keeps the caller's lists by reference, so changes made to them before serialization show
         * up in what is sent. Nothing here checks that mobiles and userNames have the same size.
         */
        private Param(List<String> mobiles, List<String> userNames, int enterId, String deptId) {
            this.mobiles = mobiles;
            this.userNames = userNames;
            this.enterId = enterId;
            this.deptId = deptId;
        }
    }
}
