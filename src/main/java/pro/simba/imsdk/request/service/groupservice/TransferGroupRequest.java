/*
 * Sends a transferGroup call with a group id and a user number, and returns an Observable of
 * BaseResult. The call is deferred, so a fresh request, id and subject are made for every
 * subscription.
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
 * 转让群聊
 */
public class TransferGroupRequest extends RxBaseRequest<BaseResult> {
    public static final String SERVICENAME = GroupService.class.getName() ;
    public static final String METHODNAME = "transferGroup" ;

    public Observable<BaseResult> transferGroup( int groupId, int userNumber){
        return Observable.defer(()->{
            List<String> params = new ArrayList<String>(2) ;
            // The group id is the first positional string and the user number the second. For
            // example, 12 and 34 are sent as "12" and "34".
            params.add(groupId + "");
            params.add(userNumber + "");
            int reqId = AotImClient.getInstance().remoteInvoke(SERVICENAME, METHODNAME, params) ;
            PublishSubject<BaseResult> subject = PublishSubject.create();
            put(reqId, subject, BaseResult.class); ;
            return subject ;
        }).compose(applySchedulers()) ;
    }
}
