/*
 * Asks the remote group service to remove a user's manager role in a group and emits the
 * BaseResult reply as an Observable.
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

public class CancelManagerRequest  extends RxBaseRequest<BaseResult> {

    public static final String SERVICENAME = GroupService.class.getName();
    public static final String METHODNAME = "cancelManager";


    public Observable<BaseResult> cancelManager(int groupNumber,int userNumber){
        // The work runs at subscription, so each subscriber triggers its own remote call.
        return Observable.defer(() -> {
            // The order is fixed: group number first, then user number, both as decimal strings;
            // swapping them would name a different group and user.
            List<String> param = new ArrayList<>(2);
            param.add("" + groupNumber);
            param.add("" + userNumber);
            int reqid = AotImClient.getInstance().remoteInvoke(SERVICENAME, METHODNAME, param);
            PublishSubject<BaseResult> subject = PublishSubject.create();
            put(reqid, subject, BaseResult.class);
            return subject;
        }).compose(applySchedulers());
    }
}
