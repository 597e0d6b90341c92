/*
 * Invites several users into one group in a single remote call and returns InviteGroupsResult. The
 * group number, user numbers and remark are bundled into Param, serialized with toJsonString and
 * sent by remoteInvoke. The returned request id and a fresh PublishSubject go to put, and
 * applySchedulers is composed onto the deferred Observable.
 */
package pro.simba.imsdk.request.service.groupservice;

import java.util.ArrayList;

import pro.simba.AotImClient;
import pro.simba.imsdk.handler.result.InviteGroupsResult;
import pro.simba.imsdk.rx.RxBaseRequest;
import pro.simba.imsdk.service.GroupService;

import rx.Observable;
import rx.subjects.PublishSubject;

public class InviteUsersJoinGroupRequest extends RxBaseRequest<InviteGroupsResult> {
    /**
     * getSimpleName gives the unqualified class name, matching GetGroupsMembersRequest but not the
     * single-user invitation request, which uses getName.
     */
    public static final String SERVICENAME = GroupService.class.getSimpleName();
    public static final String METHODNAME = "inviteUsersJoinGroup";

    public Observable<InviteGroupsResult> inviteUsersJoinGroup(final int groupNumber, final ArrayList<Integer> userNumbers, final String remark) {
        return Observable.defer(() -> {
            // Param is built inside defer, so each subscription serializes the user list as it
            // stands at that moment.
            Param param = new Param(groupNumber, userNumbers, remark);
            int reqId = AotImClient.getInstance().remoteInvoke(SERVICENAME, METHODNAME, toJsonString(param));
            PublishSubject<InviteGroupsResult> publishSubject = PublishSubject.create();
            put(reqId, publishSubject, InviteGroupsResult.class);
            return publishSubject;
        }).compose(applySchedulers());
    }

    /**
     * Carries the three values as public fields; userNumbers is kept by reference, not copied.
     */
    public static class Param {
        public int groupNumber;
        public ArrayList<Integer> userNumbers;
        public String remark;

        public Param(int groupNumber, ArrayList<Integer> userNumbers, String remark) {
            this.groupNumber = groupNumber;
            this.userNumbers = userNumbers;
            this.remark = remark;
        }
    }
}
