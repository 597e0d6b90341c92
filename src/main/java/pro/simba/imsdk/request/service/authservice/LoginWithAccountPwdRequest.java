/*
 * Sends an account and password login to AuthService and emits the LoginResult. It uses the plain
 * wrap rather than the login lock path, so it neither checks nor takes the shared login lock,
 * though it runs with the login schedulers.
 */
package pro.simba.imsdk.request.service.authservice;

import java.util.ArrayList;
import java.util.List;

import pro.simba.AotImClient;
import pro.simba.imsdk.handler.result.LoginResult;
import pro.simba.imsdk.service.AuthService;

import rx.Observable;

public class LoginWithAccountPwdRequest extends AuthRequest<LoginResult> {

    // 注意class全称
    public static final String SERVICENAME = AuthService.class.getName();

    public static final String METHODNAME = "loginWithAccountPwd";

    public Observable<LoginResult> loginWithAccountPwd(String account, String password) {
        return wrap(() -> {
            // Arguments go in fixed order: account first, then password.
            List<String> params = new ArrayList<>(2);
            params.add(account);
            params.add(password);
            int reqid = AotImClient.getInstance().remoteInvoke(SERVICENAME, METHODNAME, params);
            return (LoginResult) waitNetWorkProcess(reqid, LoginResult.class);
        }).compose(applyLoginSchedulers());
    }
}
