/*
 * Calls upgradeToInternalGroup on the group service with a group number and an enterId, and
 * returns an Observable of BaseResult. Defer keeps the call from running until subscription, and a
 * new one runs for each subscriber.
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
 * 升级内部群
 */
public class UpgradeToInternalGroupRequest extends RxBaseRequest<BaseResult> {
    public static final String SERVICENAME = GroupService.class.getName() ;
    public static final String METHODNAME = "upgradeToInternalGroup" ;

    public Observable<BaseResult> upgradeToInternalGroup( int groupNumber, int enterId){
        return Observable.defer(() -> {
            List<String> params = new ArrayList<String>(2) ;
            // Both ints travel as decimal strings in this order, so group 5 with enterId 9 becomes
            // ["5", "9"].
            params.add(groupNumber + "") ;
            params.add(enterId + "");
            int reqId = AotImClient.getInstance().remoteInvoke(SERVICENAME, METHODNAME, params);
            PublishSubject<BaseResult> subject = PublishSubject.create();
            put(reqId, subject, BaseResult.class);
            return subject ;
        }).compose(applySchedulers()) ;
    }
}
