package pro.simba.data.source.user;

import pro.simba.imsdk.handler.result.BaseResult;
import pro.simba.imsdk.handler.result.CheckVerificationResult;
import pro.simba.imsdk.handler.result.PublicInfoResult;
import pro.simba.imsdk.handler.result.RegisterResult;
import pro.simba.imsdk.handler.result.SetPwdResult;
import pro.simba.imsdk.handler.result.UserAuthenticationResult;
import pro.simba.imsdk.handler.result.UserInfoResult;
import pro.simba.imsdk.handler.result.VerificationResult;
import pro.simba.imsdk.types.UserEditInfo;

import rx.Observable;

/**
 * User account operations, each delivering its result through an rx Observable of the matching
 * result type.
 */
public interface IUserDataSource {

    /**
     * 发送验证码
     *
     * @param mobile 手机号
     */
    Observable<VerificationResult> onSendVerificationCodeForReg(String mobile);

    /**
     * 检验验证码
     *
     * @param mobile             手机号
     * @param identificationCode 识别码
     * @param verificationCode   验证码
     */
    Observable<CheckVerificationResult> onCheckVerificationCodeForReg(String mobile, String identificationCode, String verificationCode);


    /**
     * 设置密码 补全注册用户信息
     *
     * @param mobile     手机号
     * @param commitKey  提交key
     * @param userNumber 用户号
     * @param userName   用户姓名
     * @param password   登录密码
     */
    Observable<SetPwdResult> onSetPwdForReg(String mobile, String commitKey,
                                            int userNumber, String userName, String password);


    /**
     * 用户注册
     *
     * @param mobile             手机号
     * @param commitKey          提交key
     * @param password           密码
     * @param identificationCode 识别码
     * @param verificationCode   验证码
     * @param sid                sid
     */
    Observable<RegisterResult> onUserRegister(String mobile, String commitKey,
                                              String password, String identificationCode, String verificationCode, String sid);

    /**
     * 获取用户信息
     */
    Observable<UserInfoResult> onGetUserInfo();

    /**
     * 查询用户公共信息
     *
     * @param userNumber 用户号
     */
    Observable<PublicInfoResult> onGetPublicInfo(int userNumber);


    /**
     * 修改用户密码
     *
     * @param originalpwd 原始密码
     * @param newpwd      新密码
     */
    Observable<BaseResult> onUpdatePassword(String originalpwd, String newpwd);


    /**
     * 重置密码发送验证码
     */
    Observable<VerificationResult> onSendVerificationCodeForResetPwd(String mobile, String clientInfo);

    /**
     * Checks the verification code sent for a password reset. The parameters have the same meaning
     * as in onCheckVerificationCodeForReg.
     */
    Observable<CheckVerificationResult> onCheckVerificationCodeForResetPwd(String mobile, String identificationCode, String verificationCode);

    /**
     * 重置密码
     */
    Observable<BaseResult> onResetPwd(String mobile, String commitKey, int userNumber, String password);

    /**
     * 用户实名认证
     */
    Observable<UserAuthenticationResult> onUserAuthentication(String identificationNumber);

    /**
     *  编辑用户信息
     */
    Observable<BaseResult> onEditUserInfo(final UserEditInfo userInfo);
}
