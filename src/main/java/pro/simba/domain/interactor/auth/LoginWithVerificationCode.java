/*
 * Logs in with a mobile number and a verification code by passing them, together with an
 * identification code, to the repository's loginWithVerificationCode, which emits a LoginResult.
 * The repository and executors are either injected or default to the JobExecutor and UIThread
 * singletons with a new AuthDataRepository. Params carries the three strings immutably and is only
 * built through toParams.
 */
package pro.simba.domain.interactor.auth;

import pro.simba.data.executor.JobExecutor;
import pro.simba.data.executor.UIThread;
import pro.simba.data.repository.AuthDataRepository;
import pro.simba.domain.executor.PostExecutionThread;
import pro.simba.domain.executor.ThreadExecutor;
import pro.simba.domain.interactor.UseCase;
import pro.simba.domain.repository.AuthRepository;
import pro.simba.imsdk.handler.result.LoginResult;

import rx.Observable;

public class LoginWithVerificationCode extends UseCase<LoginResult, LoginWithVerificationCode.Params> {


    private AuthRepository authRepository;

    public LoginWithVerificationCode(AuthRepository authRepository, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        this.authRepository = authRepository;
    }

    public LoginWithVerificationCode() {
        super(JobExecutor.getInstance(), UIThread.getInstance());
        this.authRepository = new AuthDataRepository();
    }

    @Override
    protected Observable<LoginResult> buildUseCaseObservable(Params params) {
        // All three arguments are Strings passed by position, so keeping the order mobile,
        // identificationCode, verificationCode matters; a swap compiles but sends the wrong
        // values.
        return authRepository.loginWithVerificationCode(params.mobile, params.identificationCode, params.verificationCode);
    }

    public static class Params {

        private final String mobile;
        private final String identificationCode;
        private final String verificationCode;

        private Params(String mobile, String identificationCode, String verificationCode) {

            this.mobile = mobile;
            this.identificationCode = identificationCode;
            this.verificationCode = verificationCode;
        }

        /**
         * No null or format checks are made; values are stored exactly as given.
         */
        public static Params toParams(String mobile, String identificationCode, String verificationCode) {
            return new Params(mobile, identificationCode, verificationCode);
        }
    }
}
