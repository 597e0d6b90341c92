/*
 * Removes one member from a group. Inside Observable.defer, so each subscription sends its own
 * call, the group and user numbers go as positional strings through remoteInvoke. The
 * PublishSubject registered through put under the returned request id is returned.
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
 * 将成员移出群
 */
public class RemoveMemberFromGroupRequest extends RxBaseRequest<BaseResult> {

    public static final String SERVICENAME = GroupService.class.getName();
    public static final String METHODNAME = "removeMemberFromGroup";

    public Observable<BaseResult> removeMemberFromGroup(int groupNumber, int userNumber) {
        return Observable.defer(() -> {
            // The order is groupNumber, then userNumber; (1024, 55) is sent as ["1024", "55"].
            List<String> list = new ArrayList<>(2);
            list.add("" + groupNumber);
            list.add("" + userNumber);
            int reqid = AotImClient.getInstance().remoteInvoke(SERVICENAME, METHODNAME, list);
            PublishSubject<BaseResult> subject = PublishSubject.create();
            put(reqid, subject, BaseResult.class);
            return subject;
        }).compose(applySchedulers());
    }
}
