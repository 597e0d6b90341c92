/*
 * Serves user account operations, namely registration, verification codes, password set, update
 * and reset, profile lookup and edits, and identity authentication. Each method builds a new SDK
 * request object, calls its single method with the arguments unchanged and returns the resulting
 * Observable as is. Nothing is cached or transformed here, and no request object is reused between
 * calls. A shared instance is available through getInstance, separate from the instances
 * UserDataStoreFactory creates.
 */
package pro.simba.data.source.user;

import pro.simba.data.source.BaseDataSource;
import pro.simba.imsdk.handler.result.BaseResult;
import pro.simba.imsdk.handler.result.CheckVerificationResult;
import pro.simba.imsdk.handler.result.PublicInfoResult;
import pro.simba.imsdk.handler.result.RegisterResult;
import pro.simba.imsdk.handler.result.SetPwdResult;
import pro.simba.imsdk.handler.result.UserAuthenticationResult;
import pro.simba.imsdk.handler.result.UserInfoResult;
import pro.simba.imsdk.handler.result.VerificationResult;
import pro.simba.imsdk.request.service.userservice.CheckVerificationCodeForRegRequest;
import pro.simba.imsdk.request.service.userservice.CheckVerificationCodeForResetPwdRequest;
import pro.simba.imsdk.request.service.userservice.EditUserInfoRequest;
import pro.simba.imsdk.request.service.userservice.GetPublicInfoRequest;
import pro.simba.imsdk.request.service.userservice.GetUserInfoRequest;
import pro.simba.imsdk.request.service.userservice.ResetPwdRequest;
import pro.simba.imsdk.request.service.userservice.SendVerificationCodeForRegRequest;
import pro.simba.imsdk.request.service.userservice.SendVerificationCodeForResetPwdRequest;
import pro.simba.imsdk.request.service.userservice.SetPwdForRegRequest;
import pro.simba.imsdk.request.service.userservice.UpdatePasswordRequest;
import pro.simba.imsdk.request.service.userservice.UserAuthenticationRequest;
import pro.simba.imsdk.request.service.userservice.UserRegisterRequest;
import pro.simba.imsdk.types.UserEditInfo;

import rx.Observable;

public class UserDataSource extends BaseDataSource implements IUserDataSource {

    /**
     * Holds the shared instance and stays null until getInstance is first called.
     */
    private static UserDataSource instance = null;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static UserDataSource getInstance() {
        if (instance == null) {
            instance = new UserDataSource();
        }
        return instance;
    }

    @Override
    public Observable<VerificationResult> onSendVerificationCodeForReg(String mobile) {
        // A fresh request object is created on each call, so repeated sends never share request
        // state.
        return new SendVerificationCodeForRegRequest().sendVerificationCodeForReg(mobile);
    }


    @Override
    public Observable<CheckVerificationResult> onCheckVerificationCodeForReg(String mobile, String identificationCode, String verificationCode) {
        // Mobile, identification code and verification code are forwarded in the same order the
        // interface declares them.
        return new CheckVerificationCodeForRegRequest().checkVerificationCodeForReg(mobile, identificationCode, verificationCode);
    }

    @Override
    public Observable<SetPwdResult> onSetPwdForReg(String mobile, String commitKey, int userNumber, String userName, String password) {
        // The user number is passed as an int alongside the string fields, without any conversion.
        return new SetPwdForRegRequest().setPwdForReg(mobile, commitKey, userNumber, userName, password);
    }

    @Override
    public Observable<RegisterResult> onUserRegister(String mobile, String commitKey, String password, String identificationCode, String verificationCode, String sid) {
        // All six registration values, sid included, are passed through in declaration order.
        return new UserRegisterRequest().userRegister(mobile, commitKey, password, identificationCode, verificationCode, sid);
    }

    @Override
    public Observable<UserInfoResult> onGetUserInfo() {
        // Takes no arguments and returns the request's Observable directly.
        return new GetUserInfoRequest().getUserInfo();
    }

    @Override
    public Observable<PublicInfoResult> onGetPublicInfo(int userNumber) {
        // The given user number is the only input to the public info lookup.
        return new GetPublicInfoRequest().getPublicInfo(userNumber);
    }

    @Override
    public Observable<BaseResult> onUpdatePassword(String originalpwd, String newpwd) {
        // The original and new passwords are forwarded in that order, unchecked here.
        return new UpdatePasswordRequest().updatePassword(originalpwd, newpwd);
    }

    @Override
    public Observable<VerificationResult> onSendVerificationCodeForResetPwd(String mobile, String clientInfo) {
        // The client info string is passed along with the mobile number, unchanged.
        return new SendVerificationCodeForResetPwdRequest().sendVerificationCodeForResetPwd(mobile, clientInfo);
    }

    @Override
    public Observable<CheckVerificationResult> onCheckVerificationCodeForResetPwd(String mobile, String identificationCode, String verificationCode) {
        // Mirrors the registration check but uses the reset-password request type.
        return new CheckVerificationCodeForResetPwdRequest().checkVerificationCodeForResetPwd(mobile, identificationCode, verificationCode);
    }

    @Override
    public Observable<BaseResult> onResetPwd(String mobile, String commitKey, int userNumber, String password) {
        // Commit key, user number and new password go to the reset request exactly as received.
        return new ResetPwdRequest().resetPwd(mobile, commitKey, userNumber, password);
    }

    @Override
    public Observable<UserAuthenticationResult> onUserAuthentication(String identificationNumber) {
        // The identification number is forwarded as the only argument.
        return new UserAuthenticationRequest().userAuthentication(identificationNumber);
    }

    @Override
    public Observable<BaseResult> onEditUserInfo(UserEditInfo userInfo) {
        // The UserEditInfo object is handed over as is, with no copying or validation.
        return new EditUserInfoRequest().editUserInfo(userInfo);
    }
}
