/*
 * Contract for authentication and privacy operations, each returning an RxJava Observable of an
 * SDK result: login by account and password or by mobile verification code, sending that code,
 * logout, and reading or editing the user's privacy settings.
 */
package pro.simba.data.source.auth;

import java.util.List;

import pro.simba.imsdk.handler.result.BaseResult;
import pro.simba.imsdk.handler.result.LoginResult;
import pro.simba.imsdk.handler.result.UserPrivacyResult;
import pro.simba.imsdk.handler.result.VerificationCodeResult;
import pro.simba.imsdk.types.UserPrivacy;

import rx.Observable;

public interface IAuthDataSource {

    Observable<LoginResult> loginWithAccountPwd(String account, String password);

    Observable<VerificationCodeResult> sendVerificationCodeForLogin(String mobile);

    Observable<LoginResult> loginWithVerificationCode(String mobile, String identificationCode, String verificationCode);

    Observable<BaseResult> logout();

    Observable<UserPrivacyResult> getUserPrivacy();

    Observable<BaseResult> editUserPrivacy(List<UserPrivacy> privacys);
}
