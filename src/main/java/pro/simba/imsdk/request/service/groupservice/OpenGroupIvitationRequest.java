/*
 * Sends the group service's openGroupInvitation call for one group number through the IM client
 * and gives its reply as an observable run under applySchedulers.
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

public class OpenGroupIvitationRequest  extends RxBaseRequest<BaseResult> {

    public static final String SERVICENAME = GroupService.class.getName();
    public static final String METHODNAME = "openGroupInvitation";


    /**
     * Sends openGroupInvitation for one group; the outcome comes later through the returned
     * observable, not as a return value.
     */
    public Observable<BaseResult> openGroupInvitation(int groupNumber){
        // Deferred, so the remote call happens once for each subscription, not when the method is
        // called.
        return Observable.defer(() -> {
            List<String> param = new ArrayList<>(1);
            param.add("" + groupNumber);
            int reqid = AotImClient.getInstance().remoteInvoke(SERVICENAME, METHODNAME, param);
            PublishSubject<BaseResult> subject = PublishSubject.create();
            // The request id from remoteInvoke goes to put with the subject, so a later reply can
            // reach this call.
            put(reqid, subject, BaseResult.class);
            return subject;
        }).compose(applySchedulers());
    }
}
