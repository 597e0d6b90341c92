/*
 * Invokes the remote unSubscribePushByOther method with no argument list and returns a
 * PublishSubject registered with put under the request id for BaseResult, composed with
 * applySchedulers.
 */
package pro.simba.imsdk.request.service.imservice;

import pro.simba.AotImClient;
import pro.simba.imsdk.handler.result.BaseResult;
import pro.simba.imsdk.rx.RxBaseRequest;
import pro.simba.imsdk.service.IMService;

import rx.Observable;
import rx.subjects.PublishSubject;

public class UnSubscribePushByOtherRequest extends RxBaseRequest<BaseResult> {
    public static final String SERVICENAME = IMService.class.getName();
    public static final String METHODNAME = "unSubscribePushByOther";

    public Observable<BaseResult> unSubscribePushByOther() {
        // defer runs the call and registration per subscription, so subscribing twice sends the
        // call twice.
        return Observable.defer(() -> {
            int reqid = AotImClient.getInstance().remoteInvoke(SERVICENAME, METHODNAME);
            PublishSubject<BaseResult> publishSubject = PublishSubject.create();
            this.put(reqid, publishSubject, BaseResult.class);
            return publishSubject;
        }).compose(this.applySchedulers());
    }
}
