/*
 * Logs in with an account name and password by handing both to the repository's
 * loginWithAccountPwd, which emits a LoginResult. The repository and executors are either injected
 * or default to the JobExecutor and UIThread singletons with a new AuthDataRepository. Params is
 * an immutable pair that can only be built through toParams.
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

public class LoginWithAccountPwd extends UseCase<LoginResult, LoginWithAccountPwd.Params> {


    private AuthRepository authRepository;


    public LoginWithAccountPwd(AuthRepository authRepository, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        this.authRepository = authRepository;
    }

    public LoginWithAccountPwd() {
        super(JobExecutor.getInstance(), UIThread.getInstance());
        this.authRepository = new AuthDataRepository();
    }

    @Override
    protected Observable<LoginResult> buildUseCaseObservable(Params params) {
        // Both values are Strings, so the order must stay account then password; a swap would
        // still compile.
        return authRepository.loginWithAccountPwd(params.account, params.password);
    }

    public static class Params {
        private final String account;
        private final String password;

        private Params(String account, String password) {
            this.account = account;
            this.password = password;
        }

        /**
         * No null or format checks are made; values are stored exactly as given.
         */
        public static Params toParams(String account, String password) {
            return new Params(account, password);
        }
    }
}
