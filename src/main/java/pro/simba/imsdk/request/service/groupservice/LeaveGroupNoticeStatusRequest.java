/*
 * Asks the group service, through a remote call, to update the leave-group notification state of
 * one group, and returns an observable that later carries the BaseResult reply.
 */
package pro.simba.imsdk.request.service.groupservice;

import java.util.ArrayList;
import java.util.List;

import pro.simba.AotImClient;
import pro.simba.imsdk.handler.result.BaseResult;
import pro.simba.imsdk.rx.RxBaseRequest;
import pro.simba.imsdk.service.GroupService;
import pro.simba.imsdk.types.GroupNotifyState;

import rx.Observable;
import rx.subjects.PublishSubject;

public class LeaveGroupNoticeStatusRequest extends RxBaseRequest<BaseResult> {

    public static final String SERVICENAME = GroupService.class.getName();
    public static final String METHODNAME = "updateLeaveGroupNotificationStatus";

    public Observable<BaseResult> updateLeaveGroupNotificationStatus(final long groupNumber, final GroupNotifyState groupNotifyState) {
        // Deferred, so nothing is sent until someone subscribes, and each subscription sends its
        // own remote call.
        return Observable.defer(() -> {
            List<String> params = new ArrayList<String>(2);
            // Arguments go as strings in this order: the group number, then the state's toString.
            params.add(groupNumber + "");
            params.add(groupNotifyState.toString());
            int reqId = AotImClient.getInstance().remoteInvoke(SERVICENAME, METHODNAME, params);
            PublishSubject<BaseResult> publishSubject = PublishSubject.create();
            put(reqId, publishSubject, BaseResult.class);
            return publishSubject;
        }).compose(applySchedulers());
    }

}
