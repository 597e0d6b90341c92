/*
 * Holds static native entry points for account login, by password or verification code, and for
 * logout, identity authentication and user privacy settings. Every method returns an int and has
 * no Java body.
 */
package pro.simba.imsdk.service;

import java.util.List;

import pro.simba.imsdk.types.UserPrivacy;

public final class AuthService {

    public static native int loginWithAccountPwd(String account, String passsword);

    public static native int loginWithVerificationCode(String account, String verifyCode, String connectType);

    public static native int sendVerificationCodeForLogin(String account);

    public static native int logout();

    public static native int Authentication(int userType, String idCardNumber, String userName);

    public static native int getUserPrivacy();

    public static native int editUserPrivacy(List<UserPrivacy> privacyList);
}
