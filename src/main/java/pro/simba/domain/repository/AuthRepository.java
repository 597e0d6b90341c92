package pro.simba.domain.repository;

import java.util.List;

import pro.simba.imsdk.handler.result.BaseResult;
import pro.simba.imsdk.handler.result.LoginResult;
import pro.simba.imsdk.handler.result.UserPrivacyResult;
import pro.simba.imsdk.handler.result.VerificationCodeResult;
import pro.simba.imsdk.types.UserPrivacy;

import rx.Observable;

/**
 * Auth模块相关的领域仓库
 */
public interface AuthRepository {

    /**
     * 告知服务端下线，并执行本地登出后操作
     */
    Observable<BaseResult> logout();

    /**
     * 发送短信验证码
     *
     * @param account 手机号码
     */
    Observable<VerificationCodeResult> sendVerificationCodeForLogin(String account);

    /**
     * 获取用户隐私权限设置
     */
    Observable<UserPrivacyResult> getUserPrivacy();

    /**
     * 设置用户隐私权限
     *
     * @param userPrivacies 用户隐私权限列表
     */
    Observable<BaseResult> editUserPrivacy(List<UserPrivacy> userPrivacies);

    /**
     * 通过账号密码登录
     *
     * @param accessId    用户名
     * @param password    密码
     */
    Observable <LoginResult> loginWithAccountPwd(String accessId, String password);

    /**
     * 通过验证码登录
     *
     * @param mobilePhone      用户手机号
     * @param verificationCode 验证码
     * @param verificationId   校验值
     */
    Observable <LoginResult> loginWithVerificationCode(String mobilePhone, String verificationCode, String verificationId);


}
