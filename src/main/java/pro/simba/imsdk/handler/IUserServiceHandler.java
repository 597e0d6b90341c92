/*
 * Callbacks for account replies: password reset and change, registration, verification codes,
 * account binding, authentication, and reading or editing user and public info. Registration and
 * password reset each have a send-code and check-code pair.
 */
package pro.simba.imsdk.handler;

import pro.simba.imsdk.handler.result.BaseResult;
import pro.simba.imsdk.handler.result.CheckVerificationResult;
import pro.simba.imsdk.handler.result.PublicInfoResult;
import pro.simba.imsdk.handler.result.RegisterResult;
import pro.simba.imsdk.handler.result.SendVerificationCodeResult;
import pro.simba.imsdk.handler.result.SetPwdResult;
import pro.simba.imsdk.handler.result.UserBindingInfosResult;
import pro.simba.imsdk.handler.result.UserInfoResult;
import pro.simba.imsdk.handler.result.ValidatePwdResult;
import pro.simba.imsdk.handler.result.VerificationResult;

public interface IUserServiceHandler {
    void onResetPwd(int code, BaseResult result);

    /**
     * Setting a password during registration has its own SetPwdResult, while reset and update
     * reply with BaseResult.
     */
    void onSetPwdForReg(int code, SetPwdResult result);

    void onValidatePwdForAccountBinding(int code, ValidatePwdResult result);

    void onUserRegister(int code, RegisterResult result);

    /**
     * Registration and reset-password code sends share VerificationResult. Account binding uses
     * SendVerificationCodeResult, and login in IAuthServiceHandler uses VerificationCodeResult, so
     * similar names map to different types.
     */
    void onSendVerificationCodeForReg(int code, VerificationResult result);

    void onCheckVerificationCodeForReg(int code, CheckVerificationResult result);

    void onSendVerificationCodeForResetPwd(int code, VerificationResult result);

    void onCheckVerificationCodeForResetPwd(int code, CheckVerificationResult result);

    void onUpdatePassword(int code, BaseResult result);

    void onSendVerificationCodeForAccountBinding(int code, SendVerificationCodeResult result);

    void onAccountBinding(int code, BaseResult result);

    void onGetUserBindingInfos(int code, UserBindingInfosResult result);

    void onUserAuthentication(int code, BaseResult result);

    void onGetUserInfo(int code, UserInfoResult result);

    void onGetPublicInfo(int code, PublicInfoResult result);

    void onEditUserInfo(int code, BaseResult result);
}
