/*
 * Callbacks for authentication replies: login, login verification code, reading and editing user
 * privacy, and logout. Each gets an int status code plus a result object typed for that operation.
 */
package pro.simba.imsdk.handler;

import pro.simba.imsdk.handler.result.BaseResult;
import pro.simba.imsdk.handler.result.LoginResult;
import pro.simba.imsdk.handler.result.UserPrivacyResult;
import pro.simba.imsdk.handler.result.VerificationCodeResult;

public interface IAuthServiceHandler {
    void onLoginResult(int code, LoginResult result);

    void onSendVerificationCodeForLogin(int code, VerificationCodeResult result);

    void onGetUserPrivacy(int code,UserPrivacyResult result);

    void onEditUserPrivacy(int code,BaseResult result);

    void onLogout(int code, BaseResult result);
}
