/*
 * Implements the user repository by delegating each account operation (registration with
 * verification codes, password set and reset, profile reads and edits, and authentication) to one
 * user data source fixed at construction. Each method returns the source's Observable unchanged.
 * The only conversion is narrowing a long user number to int in setPwdForReg, getPublicInfo and
 * resetPwd; mobiles, codes, passwords and the edit object are passed on exactly as received.
 */
package pro.simba.data.repository;

import pro.simba.data.source.user.IUserDataSource;
import pro.simba.data.source.user.UserDataStoreFactory;
import pro.simba.domain.repository.UserRepository;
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

public class UserDataRepository implements UserRepository {

    /**
     * Assigned once, from UserDataStoreFactory or from the caller; a null source makes every
     * method throw NullPointerException when invoked.
     */
    private final IUserDataSource userDataSource;

    public UserDataRepository()
    {
        userDataSource = UserDataStoreFactory.createUserDataSource();
    }

    public UserDataRepository(IUserDataSource userDataSource)
    {
        this.userDataSource = userDataSource;
    }

    @Override
    public Observable<VerificationResult> sendVerificationCodeForReg(String mobile)
    {
        return userDataSource.onSendVerificationCodeForReg(mobile);
    }

    @Override
    public Observable<CheckVerificationResult> checkVerificationCodeForReg(String mobile, String identificationCode, String verificationCode)
    {
        return userDataSource.onCheckVerificationCodeForReg(mobile, identificationCode, verificationCode);
    }

    @Override
    public Observable<SetPwdResult> setPwdForReg(String mobile, String commitKey, long userNumber, String username, String password)
    {
        // userNumber is narrowed to int, keeping the low 32 bits, so 4294967296L would arrive as
        // 0; the other four arguments pass through in the same order.
        return userDataSource.onSetPwdForReg(mobile, commitKey, (int) userNumber, username, password);
    }

    @Override
    public Observable<RegisterResult> userRegister(String mobile,
                                                   String commitKey,
                                                   String password,
                                                   String identificationCode,
                                                   String verificationCode,
                                                   String sid)
    {
        // All six strings, sid included, go to the source unchanged and in declaration order; no
        // number is involved here.
        return userDataSource.onUserRegister(mobile, commitKey, password, identificationCode, verificationCode, sid);
    }

    @Override
    public Observable<UserInfoResult> getUserInfo() {
        return userDataSource.onGetUserInfo();
    }

    @Override
    public Observable<PublicInfoResult> getPublicInfo(long userNumber) {
        // Narrowed like the user number in setPwdForReg, so it must fit in int to identify the
        // same user.
        return userDataSource.onGetPublicInfo((int) userNumber);
    }

    @Override
    public Observable<BaseResult> updatePassword(String oldPassword, String newPassword) {
        return userDataSource.onUpdatePassword(oldPassword, newPassword);
    }

    @Override
    public Observable<VerificationResult> sendVerificationCodeForResetPwd(String mobile, String clientInfo) {
        return userDataSource.onSendVerificationCodeForResetPwd(mobile, clientInfo);
    }

    @Override
    public Observable<CheckVerificationResult> checkVerificationCodeForResetPwd(String mobile, String identificationCode, String verificationCode) {
        return userDataSource.onCheckVerificationCodeForResetPwd(mobile, identificationCode, verificationCode);
    }

    @Override
    public Observable<BaseResult> resetPwd(String mobile, String commitKey, long userNumber, String newPassword)
    {
        // Same narrowing as setPwdForReg; mobile, commitKey and newPassword are forwarded
        // untouched.
        return userDataSource.onResetPwd(mobile, commitKey, (int) userNumber, newPassword);
    }

    @Override
    public Observable<UserAuthenticationResult> userAuthentication(String identificationNumber)
    {
        return userDataSource.onUserAuthentication(identificationNumber);
    }

    @Override
    public Observable<BaseResult> editUserInfo(UserEditInfo editInfo)
    {
        // The UserEditInfo object is passed through as is; nothing here reads or validates its
        // fields.
        return userDataSource.onEditUserInfo(editInfo);
    }
}
