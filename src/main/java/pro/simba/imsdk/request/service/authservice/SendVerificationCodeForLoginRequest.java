/*
 * Asks the auth service to issue a login verification code for one mobile number, and emits the
 * VerificationCodeResult returned by waitNetWorkProcess for that request id. Unlike the login
 * request, scheduling comes from the base class applySchedulers and not from a dedicated executor.
 */
package pro.simba.imsdk.request.service.authservice;

import java.util.ArrayList;
import java.util.List;

import pro.simba.AotImClient;
import pro.simba.imsdk.handler.result.VerificationCodeResult;
import pro.simba.imsdk.rx.RxBaseRequest;
import pro.simba.imsdk.service.AuthService;

import rx.Observable;

/**
 * Title:  获取登录验证码</p>
 * Description: <p>
 *     根据手机号颁发登录验证码</p>
 */
public class SendVerificationCodeForLoginRequest extends RxBaseRequest<VerificationCodeResult> {

    public final static String METHODNAME = "sendVerificationCodeForLogin";

    public final static String SERVICENAME = AuthService.class.getName();

    public Observable<VerificationCodeResult> sendVerificationCodeForLogin(String mobile) {
        return wrap(() -> {
            List<String> params = new ArrayList<>(1);
            // The mobile number is the only parameter sent.
            params.add(mobile);
            int reqid = AotImClient.getInstance().remoteInvoke(SERVICENAME, METHODNAME, params);
            VerificationCodeResult result = waitNetWorkProcess(reqid, VerificationCodeResult.class);
            return result;
        }).compose(this.applySchedulers());
    }
}
