/*
 * Implements the auth repository by handing each call, with its arguments unchanged, to one
 * IAuthDataSource. It returns that source's Observable as is, with no threading, caching or
 * mapping here.
 */
package pro.simba.data.repository;

import java.util.List;

import pro.simba.data.source.auth.AuthDataStoreFactory;
import pro.simba.data.source.auth.IAuthDataSource;
import pro.simba.domain.repository.AuthRepository;
import pro.simba.imsdk.handler.result.BaseResult;
import pro.simba.imsdk.handler.result.LoginResult;
import pro.simba.imsdk.handler.result.UserPrivacyResult;
import pro.simba.imsdk.handler.result.VerificationCodeResult;
import pro.simba.imsdk.types.UserPrivacy;

import rx.Observable;

/**
 * Auth repository that forwards to IAuthDataSource.
 */
public class AuthDataRepository implements AuthRepository {

    private final IAuthDataSource authDataSource;

    /**
     * Gets its source from AuthDataStoreFactory. The other constructor takes a source supplied by
     * the caller instead.
     */
    public AuthDataRepository() {
        authDataSource = AuthDataStoreFactory.createAuthDataSource();
    }

    /**
     * The supplied source is stored without a check, so a null source fails only on the first call
     * made through it.
     */
    public AuthDataRepository(IAuthDataSource authDataSource) {
        this.authDataSource = authDataSource;
    }

    @Override
    public Observable<BaseResult> logout() {
        return authDataSource.logout();
    }

    @Override
    public Observable<VerificationCodeResult> sendVerificationCodeForLogin(String account) {
        return authDataSource.sendVerificationCodeForLogin(account);
    }

    @Override
    public Observable<UserPrivacyResult> getUserPrivacy() {
        return authDataSource.getUserPrivacy();
    }

    @Override
    public Observable<BaseResult> editUserPrivacy(List<UserPrivacy> userPrivacies) {
        return authDataSource.editUserPrivacy(userPrivacies);
    }

    @Override
    public Observable<LoginResult> loginWithAccountPwd(String accessId, String password) {
        return authDataSource.loginWithAccountPwd(accessId, password);
    }

    /**
     * The three strings are passed on in the same positions. Since all three are String, two
     * swapped arguments at a call site still compile.
     */
    @Override
    public Observable<LoginResult> loginWithVerificationCode(String mobilePhone, String verificationCode, String verificationId) {
        // The use case hands (mobile, identificationCode, verificationCode) in this order, which is
        // the order the data source takes.
        return authDataSource.loginWithVerificationCode(mobilePhone, verificationCode, verificationId);
    }
}
