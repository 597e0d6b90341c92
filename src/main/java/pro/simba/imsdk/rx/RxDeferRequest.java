/*
 * Turns a named remote service call into an Observable that invokes only on subscription,
 * registers a fresh PublishSubject under the returned request id, and runs the subscription on the
 * request pool with results on the main thread.
 */
package pro.simba.imsdk.rx;

import java.util.List;

import pro.simba.AotImClient;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * 订阅时才发起远程调用，结果通过Subject发出
 */
public abstract class RxDeferRequest<T> extends RxBaseRequest {

    public Observable<T> deferRequest(String servicename, String methodname, List<String> params, Class cls) {
        return Observable
                .defer(() -> {
                    int reqid = AotImClient.getInstance().remoteInvoke(servicename, methodname, params);
                    PublishSubject subject = PublishSubject.create();
                    put(reqid, subject, cls);
                    return subject;
                })
                .compose(applySchedulers());
    }

}
