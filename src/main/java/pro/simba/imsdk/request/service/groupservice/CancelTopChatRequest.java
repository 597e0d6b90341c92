/*
 * Calls the remote group service's cancelTopChat method for one group and returns the BaseResult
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

public class CancelTopChatRequest extends RxBaseRequest<BaseResult> {

    public static final String SERVICENAME = GroupService.class.getName();
    public static final String METHODNAME = "cancelTopChat";


    public Observable<BaseResult> cancelTopChat(int groupNumber){
        // defer postpones the remote call until subscription, so calling cancelTopChat without
        // subscribing sends nothing.
        return Observable.defer(() -> {
            List<String> param = new ArrayList<>(1);
            param.add("" + groupNumber);
            int reqid = AotImClient.getInstance().remoteInvoke(SERVICENAME, METHODNAME, param);
            // Each call gets a fresh PublishSubject, so replies for separate request ids never
            // share a stream.
            PublishSubject<BaseResult> subject = PublishSubject.create();
            put(reqid, subject, BaseResult.class);
            return subject;
        }).compose(applySchedulers());
    }
}
