/*
 * Sends a dissolveGroup call for one group to the remote group service and returns the BaseResult
 * of that call as an Observable.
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

public class DissolveGroupRequest  extends RxBaseRequest<BaseResult> {

    public static final String SERVICENAME = GroupService.class.getName();
    public static final String METHODNAME = "dissolveGroup";


    public Observable<BaseResult> dissolveGroup(int groupNumber){
        return Observable.defer(() -> {
            List<String> param = new ArrayList<>(1);
            // The group number is the single positional argument, sent as decimal text.
            param.add("" + groupNumber);
            int reqid = AotImClient.getInstance().remoteInvoke(SERVICENAME, METHODNAME, param);
            // put registers the subject under reqid, which ties the reply for that id to the
            // stream returned to the subscriber.
            PublishSubject<BaseResult> subject = PublishSubject.create();
            put(reqid, subject, BaseResult.class);
            return subject;
        }).compose(applySchedulers());
    }
}
