/*
 * Implements IAuthDataSource by building a fresh SDK request object for each call and returning
 * its Observable as is. This class adds no mapping, caching or error handling, so whatever the
 * request emits or signals reaches the caller directly. No state is kept between calls, since each
 * method creates and discards its own request object.
 */
package pro.simba.data.source.auth.remote;

import java.util.List;

import pro.simba.data.source.BaseDataSource;
import pro.simba.data.source.auth.IAuthDataSource;
import pro.simba.imsdk.handler.result.BaseResult;
import pro.simba.imsdk.handler.result.LoginResult;
import pro.simba.imsdk.handler.result.UserPrivacyResult;
import pro.simba.imsdk.handler.result.VerificationCodeResult;
import pro.simba.imsdk.request.service.authservice.EditUserPrivacyRequest;
import pro.simba.imsdk.request.service.authservice.GetUserPrivacyRequest;
import pro.simba.imsdk.request.service.authservice.LoginWithAccountPwdRequest;
import pro.simba.imsdk.request.service.authservice.LoginWithVerificationCodeRequest;
import pro.simba.imsdk.request.service.authservice.LogoutRequest;
import pro.simba.imsdk.request.service.authservice.SendVerificationCodeForLoginRequest;
import pro.simba.imsdk.types.UserPrivacy;

import rx.Observable;

public class AuthRemoteDataSource extends BaseDataSource implements IAuthDataSource {
    @Override
    public Observable<LoginResult> loginWithAccountPwd(String account, String password) {
        // Arguments are passed on without any checks here.
        return new LoginWithAccountPwdRequest().loginWithAccountPwd(account,password);
    }

    @Override
    public Observable<VerificationCodeResult> sendVerificationCodeForLogin(String mobile) {
        // The Observable is returned without subscribing; subscribing is left to the caller.
        return new SendVerificationCodeForLoginRequest().sendVerificationCodeForLogin(mobile);
    }

    @Override
    public Observable<LoginResult> loginWithVerificationCode(String mobile, String identificationCode, String verificationCode) {
        // Passes the three values in the same order the request method takes them.
        return new LoginWithVerificationCodeRequest().loginWithVerificationCode(mobile,identificationCode,verificationCode);
    }

    @Override
    public Observable<BaseResult> logout() {
        // A new LogoutRequest per call, like every method here, so no request object is shared
        // between calls.
        return new LogoutRequest().logout();
    }

    @Override
    public Observable<UserPrivacyResult> getUserPrivacy() {
        return new GetUserPrivacyRequest().getUserPrivacy();
    }

    @Override
    public Observable<BaseResult> editUserPrivacy(List<UserPrivacy> privacys) {
        // The privacy list is handed to the request exactly as given, with no null or empty check
        // in this class.
        return new EditUserPrivacyRequest().editUserPrivacy(privacys);
    }
}
