/*
 * Logs in with a mobile number, an identification code and a verification code through one remote
 * call to the auth service, and emits the LoginResult that comes back. The call is built inside
 * wrap. Subscription work runs on an executor made from loginPoolExecutor, and the result is
 * observed on the Android main thread.
 */
package pro.simba.imsdk.request.service.authservice;

import java.util.ArrayList;
import java.util.List;

import pro.simba.AotImClient;
import pro.simba.imsdk.handler.result.LoginResult;
import pro.simba.imsdk.service.AuthService;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Title:  登录:提供手机号和验证码进行登录</p>
 * Description: <p>该接口可作为手机号验证码登录的接口</p>
 */
public class LoginWithVerificationCodeRequest extends AuthRequest<LoginResult> {

    public final static String METHODNAME = "loginWithVerificationCode";

    /**
     * The fully qualified name of AuthService is the service identifier passed to remoteInvoke.
     */
    public final static String SERVICENAME = AuthService.class.getName();

    public Observable<LoginResult> loginWithVerificationCode(String mobile, String identificationCode, String verificationCode) {
        return wrap(() -> {
            // The parameters are positional strings, sent in the order mobile, identification
            // code, verification code.
            List<String> params = new ArrayList<>(3);
            params.add(mobile);
            params.add(identificationCode);
            params.add(verificationCode);
            int reqid = AotImClient.getInstance().remoteInvoke(SERVICENAME, METHODNAME, params);
            LoginResult result = (LoginResult) waitNetWorkProcess(reqid, LoginResult.class);
            return result;
        }).subscribeOn(Schedulers.from(loginPoolExecutor)).observeOn(AndroidSchedulers.mainThread());
    }
}
