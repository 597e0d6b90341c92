/*
 * Asks the auth repository to send a login verification code to a mobile number, emitting a
 * VerificationCodeResult. The repository and executors are either injected or default to the
 * JobExecutor and UIThread singletons with a new AuthDataRepository. Params wraps just the mobile
 * number and is only built through toParams.
 */
package pro.simba.domain.interactor.auth;

import pro.simba.data.executor.JobExecutor;
import pro.simba.data.executor.UIThread;
import pro.simba.data.repository.AuthDataRepository;
import pro.simba.domain.executor.PostExecutionThread;
import pro.simba.domain.executor.ThreadExecutor;
import pro.simba.domain.interactor.UseCase;
import pro.simba.domain.repository.AuthRepository;
import pro.simba.imsdk.handler.result.VerificationCodeResult;

import rx.Observable;

public class SendVerificationCodeForLogin extends UseCase<VerificationCodeResult, SendVerificationCodeForLogin.Params> {

    private AuthRepository authRepository;

    public SendVerificationCodeForLogin(AuthRepository authRepository, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        this.authRepository = authRepository;
    }

    public SendVerificationCodeForLogin() {
        super(JobExecutor.getInstance(), UIThread.getInstance());
        this.authRepository = new AuthDataRepository();
    }

    @Override
    protected Observable<VerificationCodeResult> buildUseCaseObservable(Params params) {
        // Only the mobile number is sent; any identification needed to complete the login is left
        // to the login-with-code use case.
        return authRepository.sendVerificationCodeForLogin(params.mobile);
    }

    public static class Params {

        private final String mobile;


        private Params(String mobile) {
            this.mobile = mobile;
        }


        /**
         * The number is stored as given, with no null or format check.
         */
        public static Params toParams(String mobile) {
            return new Params(mobile);
        }
    }
}
