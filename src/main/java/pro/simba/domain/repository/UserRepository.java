package pro.simba.domain.repository;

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
 * Declares user profile, password, registration, reset and authentication calls, each returning an
 * RxJava 1 Observable of its result type.
 */
public interface UserRepository {
    Observable<UserInfoResult> getUserInfo();

    Observable<BaseResult> editUserInfo(final UserEditInfo userEditInfo);

    Observable<BaseResult> updatePassword(String oldPassword, String newPassword);

    /**
     * The registration calls pass codes and sequence values between them. The check, set-password
     * and register steps each take a code and a verificationSequence, which a caller has to keep
     * from one call to the next.
     */
    Observable<VerificationResult> sendVerificationCodeForReg(String accountSequence);

    Observable<CheckVerificationResult> checkVerificationCodeForReg(String code, String accountSequence, String verificationSequence);

    /**
     * accountSequence is a long here but a String in sendVerificationCodeForReg and
     * checkVerificationCodeForReg.
     */
    Observable<SetPwdResult> setPwdForReg(String code, String account, long accountSequence, String pwd, String verificationSequence);

    Observable<RegisterResult> userRegister(String code, String account, String pwd, String userName, String sequence, String verificationSequence);

    /**
     * Takes a target userNumber, while getUserInfo takes none.
     */
    Observable<PublicInfoResult> getPublicInfo(long userNumber);

    Observable<VerificationResult> sendVerificationCodeForResetPwd(String code, String verificationSequence);

    Observable<CheckVerificationResult> checkVerificationCodeForResetPwd(String code, String account, String verificationSequence);

    Observable<BaseResult> resetPwd(String code, String account, long userNumber, String verificationSequence);

    Observable<UserAuthenticationResult> userAuthentication(String account);
}
