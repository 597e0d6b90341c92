/*
 * Accepts a user's application to join a group through the group service, passing the user number,
 * apply code and group number in that order. The call is deferred until subscription, and the
 * reply arrives on a PublishSubject that is registered with put under the request id, together
 * with BaseResult.class.
 */
package pro.simba.imsdk.request.service.groupservice;

import java.util.ArrayList;
import java.util.List;

import pro.simba.AotImClient;
import pro.simba.imsdk.handler.result.BaseResult;
import pro.simba.imsdk.rx.RxBaseRequest;
import pro.simba.imsdk.service.GroupService;

import rx.Observable;
import rx.subjects.PublishSubject;

public class AcceptUserApplyGroupRequest extends RxBaseRequest<BaseResult> {
    public static final String SERVICENAME = GroupService.class.getName();

    public static final String METHODNAME = "acceptUserApplyGroup";

    public Observable<BaseResult> acceptUserApplyGroup(int userNumber, String applyCode, int groupNumber) {
        return Observable.defer(() -> {
            List<String> list = new ArrayList<>(3);
            list.add("" + userNumber);
            list.add(applyCode);
            list.add("" + groupNumber);
            int reqid = AotImClient.getInstance().remoteInvoke(SERVICENAME, METHODNAME, list);
            // Each call gets its own subject, registered against its own reqid.
            PublishSubject<BaseResult> subject = PublishSubject.create();
            put(reqid, subject, BaseResult.class);
            return subject;
        }).compose(applySchedulers());
    }
}
