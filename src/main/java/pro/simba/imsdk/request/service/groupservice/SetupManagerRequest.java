/*
 * Calls the group service's setupManager method with a group number and a user number, and returns
 * an Observable of BaseResult. Inside defer it builds the parameters, invokes remotely, creates a
 * subject and hands both to put.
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
 * 设置群管理员
 */
public class SetupManagerRequest extends RxBaseRequest<BaseResult> {
    public static final String SERVICENAME = GroupService.class.getName() ;
    public static final String METHODNAME = "setupManager" ;

    public Observable<BaseResult> setupManager(int groupNumber, int userNumber){
        return Observable.defer(() -> {
            // The list holds exactly two positional arguments, group number before user number.
            // Swapping the two adds would send them in the wrong roles.
            List<String> params = new ArrayList<String>(2) ;
            params.add(groupNumber + "");
            params.add(userNumber + "");
            int reqId = AotImClient.getInstance().remoteInvoke(SERVICENAME, METHODNAME, params) ;
            PublishSubject<BaseResult> subject = PublishSubject.create();
            put(reqId, subject, BaseResult.class);
            return subject ;
        }).compose(applySchedulers()) ;
    }
}
