/*
 * Requests public information for several groups at once, sending the list of group numbers as a
 * JSON string rather than a string list. The call runs lazily inside Observable.defer. The id from
 * remoteInvoke is paired with a new PublishSubject through put, and the subject is returned with
 * the IO scheduler composition applied.
 */
package pro.simba.imsdk.request.service.groupservice;

import java.util.ArrayList;

import pro.simba.AotImClient;
import pro.simba.imsdk.handler.result.GroupPublicInfoResult;
import pro.simba.imsdk.rx.RxBaseRequest;
import pro.simba.imsdk.service.GroupService;

import rx.Observable;
import rx.subjects.PublishSubject;

public class GetGroupPublicInfosRequest extends RxBaseRequest<GroupPublicInfoResult> {
    public static final String SERVICENAME = GroupService.class.getName();
    public static final String METHODNAME = "getGroupPublicInfos";

    public Observable<GroupPublicInfoResult> getGroupMember(final ArrayList<Integer> groupNumber) {
        return Observable.defer(() -> {
            // The payload is built from GetGroupsMembersRequest.Param, not the Param nested here,
            // so its shape follows that class's single groupNumbers field.
            int reqId = AotImClient.getInstance().remoteInvoke(SERVICENAME, METHODNAME,
                    toJsonString(new GetGroupsMembersRequest.Param(groupNumber)));
            PublishSubject<GroupPublicInfoResult> publishSubject = PublishSubject.create();
            put(reqId, publishSubject, GroupPublicInfoResult.class);
            return publishSubject;
        }).compose(applySchedulersIo());
    }

    /**
     * Holds the same single groupNumbers field as GetGroupsMembersRequest.Param; the list is
     * stored by reference, so later changes by the caller show through it.
     */
    public static class Param {
        public ArrayList<Integer> groupNumbers;

        public Param(ArrayList<Integer> groupNumbers) {
            this.groupNumbers = groupNumbers;
        }
    }

}
