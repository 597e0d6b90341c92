/*
 * Refuses a user's application to join a group. Inside Observable.defer, so every subscription
 * sends a new call, five positional strings go through remoteInvoke. The PublishSubject registered
 * through put under the returned request id is the observable handed back.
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

/**
 * 拒绝用户的入群申请
 */
public class RefuseUserApplyGroupRequest extends RxBaseRequest<BaseResult> {

    public static final String SERVICENAME = GroupService.class.getName();
    public static final String METHODNAME = "refuseUserApplyGroup";

    public Observable<BaseResult> refuseUserApplyGroup(int userNumber, String applyCode, int groupNumber, boolean foreverRefuse, String refuseContent) {
        return Observable.defer(() -> {
            // The user number comes first, then the apply code and the group: (55, "a7", 1024,
            // true, "full") is sent as ["55", "a7", "1024", "true", "full"].
            List<String> list = new ArrayList<>(5);
            list.add("" + userNumber);
            list.add(applyCode);
            list.add("" + groupNumber);
            list.add("" + foreverRefuse);
            list.add(refuseContent);
            int reqid = AotImClient.getInstance().remoteInvoke(SERVICENAME, METHODNAME, list);
            PublishSubject<BaseResult> subject = PublishSubject.create();
            put(reqid, subject, BaseResult.class);
            return subject;
        }).compose(applySchedulers());
    }
}
