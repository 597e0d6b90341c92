/*
 * Calls the group service's setForbidTalkGroup method with a group uid and a type, and returns an
 * Observable of BaseResult backed by a PublishSubject. Because the call is deferred, subscribing
 * is what sends it.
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
 * 设置是否禁言
 */
public class SetForbidTalkGroupRequest extends RxBaseRequest<BaseResult> {
    public static final String SERVICENAME = GroupService.class.getName() ;
    public static final String METHODNAME = "setForbidTalkGroup" ;

    public Observable<BaseResult> setForbidTalkGroup(long groupUid, int type){
        return Observable.defer(() -> {
            List<String> params = new ArrayList<String>(2) ;
            // Parameters are positional strings, uid first and then type, both in decimal. For
            // example, uid 1024 and type 1 become "1024" and "1".
            params.add(groupUid + "");
            params.add(type + "");
            int reqId = AotImClient.getInstance().remoteInvoke(SERVICENAME, METHODNAME, params);
            PublishSubject<BaseResult> subject = PublishSubject.create();
            put(reqId, subject, BaseResult.class);
            return subject;
        }).compose(applySchedulers()) ;
    }
}
