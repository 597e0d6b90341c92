/*
 * Invokes the remote unSubscribePushByHuaWei method without arguments and returns a PublishSubject
 * registered with put under the request id for BaseResult. defer delays the call until
 * subscription, and applySchedulers is composed on.
 */
package pro.simba.imsdk.request.service.imservice;

import pro.simba.AotImClient;
import pro.simba.imsdk.handler.result.BaseResult;
import pro.simba.imsdk.rx.RxBaseRequest;
import pro.simba.imsdk.service.IMService;

import rx.Observable;
import rx.subjects.PublishSubject;

public class UnSubscribePushByHuaWeiRequest extends RxBaseRequest<BaseResult> {
    public static final String SERVICENAME = IMService.class.getName();
    public static final String METHODNAME = "unSubscribePushByHuaWei";

    public Observable<BaseResult> unSubscribePushByHuaWei() {
        return Observable.defer(() -> {
            int reqid = AotImClient.getInstance().remoteInvoke(SERVICENAME, METHODNAME);
            PublishSubject<BaseResult> publishSubject = PublishSubject.create();
            this.put(reqid, publishSubject, BaseResult.class);
            return publishSubject;
        }).compose(this.applySchedulers());
    }

    /**
     * Static and independent of any instance state, it always returns the text "SubscribePush".
     */
    public static String getParam() {
        return "SubscribePush";
    }
}
