/*
 * Fetches the members of several groups in one remote call and yields the reply as
 * GroupsMembersResult through an Observable. The group numbers are wrapped in Param and serialized
 * with toJsonString, then sent by remoteInvoke. The returned request id and a new PublishSubject
 * are registered with put before the subject is handed back.
 */
package pro.simba.imsdk.request.service.groupservice;

import java.util.ArrayList;

import pro.simba.AotImClient;
import pro.simba.imsdk.handler.result.GroupsMembersResult;
import pro.simba.imsdk.rx.RxBaseRequest;
import pro.simba.imsdk.service.GroupService;

import rx.Observable;
import rx.subjects.PublishSubject;

public class GetGroupsMembersRequest extends RxBaseRequest<GroupsMembersResult> {

    /**
     * Uses the simple class name, GroupService, rather than the package-qualified name that
     * getName gives in most sibling requests.
     */
    public static final String SERVICENAME = GroupService.class.getSimpleName();
    public static final String METHODNAME = "getGroupsMembers";

    public Observable<GroupsMembersResult> getGroupsMembers(final ArrayList<Integer> groupNumber) {
        return Observable.defer(() -> {
            int reqId = AotImClient.getInstance().remoteInvoke(SERVICENAME, METHODNAME, toJsonString(new Param(groupNumber)));
            PublishSubject<GroupsMembersResult> publishSubject = PublishSubject.create();
            put(reqId, publishSubject, GroupsMembersResult.class);
            return publishSubject;
        }).compose(applySchedulersIo());
    }

    /**
     * This class is also the payload used by GetGroupPublicInfosRequest, so changing its fields
     * changes the body of both requests.
     */
    public static class Param {
        public ArrayList<Integer> groupNumbers;

        public Param(ArrayList<Integer> groupNumbers) {
            this.groupNumbers = groupNumbers;
        }
    }
}
