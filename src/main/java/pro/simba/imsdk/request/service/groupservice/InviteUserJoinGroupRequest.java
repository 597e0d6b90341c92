/*
 * Invites a single user into a group and returns the InviteGroupResult reply as an Observable.
 * Three positional string parameters are sent in a fixed order: group number, user number, then
 * the remark. The request id from remoteInvoke and a new PublishSubject are passed to put.
 */
package pro.simba.imsdk.request.service.groupservice;

import java.util.ArrayList;
import java.util.List;

import pro.simba.AotImClient;
import pro.simba.imsdk.handler.result.InviteGroupResult;
import pro.simba.imsdk.rx.RxBaseRequest;
import pro.simba.imsdk.service.GroupService;

import rx.Observable;
import rx.subjects.PublishSubject;

public class InviteUserJoinGroupRequest extends RxBaseRequest<InviteGroupResult> {

    public static final String SERVICENAME = GroupService.class.getName();
    public static final String METHODNAME = "inviteUserJoinGroup";

    public Observable<InviteGroupResult> inviteUserJoinGroup(final int groupNumber, final int userNumber, final String remark) {
        return Observable.defer(() -> {
            // The order of the adds is the order of the positional arguments sent, so swapping
            // them would send the user number in the group number's place.
            List<String> params = new ArrayList<String>(3);
            params.add(groupNumber + "");
            params.add(userNumber + "");
            // The remark is added as given; a null remark becomes a null element, while both
            // numbers are always turned into text.
            params.add(remark);
            int reqId = AotImClient.getInstance().remoteInvoke(SERVICENAME, METHODNAME, params);
            PublishSubject<InviteGroupResult> publishSubject = PublishSubject.create();
            put(reqId, publishSubject, InviteGroupResult.class);
            return publishSubject;
        }).compose(applySchedulers());
    }
}
