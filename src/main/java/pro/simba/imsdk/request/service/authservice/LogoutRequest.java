/*
 * Asks the auth service to log out with a remote call that carries no arguments. A PublishSubject
 * stored with put under the request id is handed back as the caller's observable. Because
 * Observable.defer runs the lambda on every subscription, each subscriber issues its own logout
 * call.
 */
package pro.simba.imsdk.request.service.authservice;

import java.util.ArrayList;
import java.util.List;

import pro.simba.AotImClient;
import pro.simba.imsdk.handler.result.BaseResult;
import pro.simba.imsdk.rx.RxBaseRequest;
import pro.simba.imsdk.service.AuthService;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * Title:  登出</p>
 * Description:   登出</p>
 */
public class LogoutRequest extends RxBaseRequest<BaseResult> {
    public final static String METHODNAME = "logout";

    public final static String SERVICENAME = AuthService.class.getName();

    public Observable<BaseResult> logout() {
        return Observable.defer(() -> {
            // The list stays empty because logout sends no arguments.
            List<String> params = new ArrayList<>(1);
            int reqid = AotImClient.getInstance().remoteInvoke(SERVICENAME, METHODNAME, params);

            // The subject is raw-typed, so nothing checks at compile time that it emits
            // BaseResult.
            PublishSubject subject = PublishSubject.create();
            this.put(reqid, subject, BaseResult.class);
            return subject;
        }).compose(applySchedulers());
    }
}
