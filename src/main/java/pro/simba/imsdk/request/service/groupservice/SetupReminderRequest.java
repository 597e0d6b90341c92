/*
 * Sends a setupReminder call carrying one number, and returns an Observable of BaseResult. The
 * call stays inside defer, so building the parameters and invoking remotely happen only when
 * someone subscribes.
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
 * 设置消息免打扰
 */
public class SetupReminderRequest extends RxBaseRequest<BaseResult>{
    public static final String SERVICENAME = GroupService.class.getName() ;
    public static final String METHODNAME = "setupReminder" ;

    public Observable<BaseResult> setupReminder(int number){
        return Observable.defer(() -> {
            List<String> params = new ArrayList<String>(1) ;
            // The int is sent as its decimal text, so 7 becomes "7", and -1 becomes "-1".
            params.add(number + "");
            int reqId = AotImClient.getInstance().remoteInvoke(SERVICENAME, METHODNAME, params);
            PublishSubject<BaseResult> subject = PublishSubject.create();
            put(reqId, subject, BaseResult.class);
            return subject ;
        }).compose(applySchedulers()) ;
    }
}
