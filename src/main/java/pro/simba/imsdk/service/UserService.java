package pro.simba.imsdk.service;

import java.util.List;

import pro.simba.imsdk.types.UserEditInfo;

/**
 * Every method is a static native call that returns an int. AotImCoreServiceStubImpl finds this
 * class by reflection on its full name and picks a method by name and argument count. It passes
 * each argument as a string converted to the declared parameter type. Renaming a method, changing
 * a parameter type or adding an overload with the same argument count therefore changes what
 * remote callers get. getUserInfo and getPublicInfo are throttled there: a repeat with identical
 * arguments within 1000 ms returns -406 without reaching native code. getUserBindingInfos also has
 * a typed JSON path through remoteInvokeParam, which builds its list from
 * GetUserBindingInfosRequest.Param.
 */
public final class UserService {

    /**
     * 用户注册
     *
     * @param mobile           手机号
     * @param pwd              密码
     * @param verifyCode       验证码
     * @param guid             tocketid
     * @param sessionKey       sessionkey
     * @param verificationCode
     * @return error code
     */
    public native static int userRegister(String mobile, String pwd, String verifyCode, String guid,
                                          String sessionKey, String verificationCode);

    /**
     * 用户认证
     *
     * @param clientId
     * @return
     */
    public native static int userAuthentication(String clientId);

    /**
     * 更新用户密码
     *
     * @param oldPassword 旧密码
     * @param newPassword 新密码
     * @return error code
     */
    public native static int updatePassword(
            String oldPassword, String newPassword);


    /**
     * 账号绑定发送验证码
     *
     * @param mobile   手机号
     * @param areaCode 区号
     * @return error code
     */
    public native static int sendVerificationCodeForAccountBinding(String mobile, String areaCode);

    /**
     * 账号绑定
     *
     * @param newMobile  新手机号
     * @param verifyCode 验证码
     * @param areaCode   86
     * @return error code
     */
    public native static int accountBinding(String newMobile, String verifyCode, String areaCode);

    /**
     * 修改头像
     *
     * @param url 头像地址
     * @return error code
     */
    public native static int editAvatar(String url);

    /**
     * 编辑用户信息
     *
     * @param userEdit 用户信息
     * @return error code
     */
    public native static int editUserInfo(UserEditInfo userEdit);

    /**
     * 账号绑定校验密码
     *
     * @param password 密码
     * @return error code
     */
    public native static int validatePwdForAccountBinding(String password);

    /**
     * 校验找回密码的验证码-找回密码
     *
     * @param mobile
     * @param verifyCode
     * @param areaCode   86
     * @return error code
     */
    public native static int checkVerificationCodeForResetPwd(String mobile, String verifyCode, String areaCode);

    /**
     * 校验注册用的验证码
     *
     * @param mobile
     * @param verifyCode
     * @param areaCode   86
     * @return error code
     */
    public native static int checkVerificationCodeForReg(String mobile, String verifyCode, String areaCode);

    /**
     * 设置登录用的密码
     *
     * @param mobile     手机号
     * @param token      token #checkVerifyCodeForReg 一起用
     * @param deviceType 移动端 androidpushtype
     * @param userName   用户名
     * @param pwd        密码
     * @return error code
     */
    public native static int setPwdForReg(String mobile, String token, int deviceType, String userName, String pwd);

    /**
     * 发送验证码-注册用
     *
     * @param mobile 手机号
     * @return error code
     */
    public native static int sendVerificationCodeForReg(String mobile);

    /**
     * 获取用户公开信息
     *
     * @param userNumber
     * @return
     */
    public native static int getPublicInfo(int userNumber);

    /**
     * 发送验证码-找回密码
     *
     * @param mobile   手机号
     * @param areaCode 区号
     * @return error code
     */
    public native static int sendVerificationCodeForResetPwd(String mobile, String areaCode);

    /**
     * 重置密码，忘记密码
     *
     * @param mobile     手机号
     * @param verifyCode 验证码
     * @param type       0 为注册 1.忘记密码
     * @param password   新密码
     * @return error code
     */
    public native static int resetPwd(String mobile, String verifyCode, int type, String password);

    /**
     * [获取用户信息].<br/>
     *
     * @return int
     */
    public static native int getUserInfo();

    /**
     * 获取用户邦定信息
     *
     * @param userNumbers
     * @return
     */
    public static native int getUserBindingInfos(List<Integer> userNumbers);

    /**
     * [获取单个用户邦定信息].<br/>
     *
     * @return int
     */
    public static native int getUserBindingInfo(int userNumber);
}
