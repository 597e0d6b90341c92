/*
 * Sends a request to join a group, with application text, to the remote group service and emits
 * the ApplyGroupResult for that call.
 */
package pro.simba.imsdk.request.service.groupservice;

import java.util.ArrayList;
import java.util.List;

import pro.simba.AotImClient;
import pro.simba.imsdk.handler.result.ApplyGroupResult;
import pro.simba.imsdk.rx.RxBaseRequest;
import pro.simba.imsdk.service.GroupService;

import rx.Observable;
import rx.subjects.PublishSubject;

public class ApplyUserJoinGroupRequest extends RxBaseRequest<ApplyGroupResult> {

    public static final String SERVICENAME = GroupService.class.getName();
    public static final String METHODNAME = "applyUserJoinGroup";


    public Observable<ApplyGroupResult> applyUserJoinGroup(int groupNumber, String applicationContent){

        return Observable.defer(() -> {
            List<String> param = new ArrayList<>(2);
            // Parameters are positional strings: first the group number as decimal text, e.g. 1024
            // becomes "1024", then the application content.
            param.add("" + groupNumber);
            param.add(applicationContent);
            int reqid = AotImClient.getInstance().remoteInvoke(SERVICENAME, METHODNAME, param);
            PublishSubject<ApplyGroupResult> subject = PublishSubject.create();
            // Registers the subject under this request id with the expected result type, which
            // keys the reply to this call.
            put(reqid, subject, ApplyGroupResult.class);
            return subject;
        }).compose(applySchedulers());
    }
}
