/*
 * Calls setupTopChat on the group service with a single number, and returns an Observable of
 * BaseResult. The remote call and subject creation are deferred until subscription.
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
 * 设置群聊置顶
 */
public class SetupTopChatRequest extends RxBaseRequest<BaseResult> {
    public static final String SERVICENAME = GroupService.class.getName() ;
    public static final String METHODNAME = "setupTopChat";

    public Observable<BaseResult> setupTopChat(int number){
        return Observable.defer(()->{
            List<String> params = new ArrayList<String>(1) ;
            params.add(number + "") ;
            // Each subscription reaches this line again, so subscribing twice sends two requests
            // with separate ids and separate subjects.
            int reqId = AotImClient.getInstance().remoteInvoke(SERVICENAME, METHODNAME,params) ;
            PublishSubject<BaseResult> subject = PublishSubject.create();
            put(reqId, subject, BaseResult.class) ;
            return subject ;
        }).compose(applySchedulers()) ;
    }
}
