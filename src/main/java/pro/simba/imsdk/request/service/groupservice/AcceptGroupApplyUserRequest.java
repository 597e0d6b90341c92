/*
 * Sends the group service's acceptGroupInviteUser call with an invitation code, a group number and
 * the requesting user's number, and emits the reply through a PublishSubject registered with put
 * under the request id. Because of Observable.defer, the remote call runs only when the Observable
 * is subscribed. It runs again on every subscription, each time with a new subject.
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

public class AcceptGroupApplyUserRequest extends RxBaseRequest<BaseResult> {

    public static final String SERVICENAME = GroupService.class.getName();

    public static final String METHODNAME = "acceptGroupInviteUser";

    public Observable<BaseResult> acceptGroupInviteUser(String invitationCode, int groupNumber, long reqUserNumber) {
        return Observable.defer(() -> {
            List<String> list = new ArrayList<>(2);
            list.add(invitationCode);
            list.add("" + groupNumber);
            // The long user number becomes decimal text, so 10000000000 gives "10000000000".
            list.add("" + reqUserNumber);
            int reqid = AotImClient.getInstance().remoteInvoke(SERVICENAME, METHODNAME, list);
            PublishSubject<BaseResult> subject = PublishSubject.create();
            put(reqid, subject, BaseResult.class);
            return subject;
        }).compose(applySchedulers());
    }
}
