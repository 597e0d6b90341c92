/*
 * Resets a password. Params bundles the mobile number, commitKey, user number and new password,
 * and buildUseCaseObservable passes them in that order to UserRepository.resetPwd, which yields a
 * BaseResult.
 */
package pro.simba.domain.interactor.user;

import pro.simba.data.executor.JobExecutor;
import pro.simba.data.executor.UIThread;
import pro.simba.data.repository.UserDataRepository;
import pro.simba.domain.executor.PostExecutionThread;
import pro.simba.domain.executor.ThreadExecutor;
import pro.simba.domain.interactor.UseCase;
import pro.simba.domain.repository.UserRepository;
import pro.simba.imsdk.handler.result.BaseResult;

import rx.Observable;

/**
 * 功能描述:重置密码
 */
public class ResetPwd extends UseCase<BaseResult, ResetPwd.Params> {


    private UserRepository userRepository;

    /**
     * Uses the repository and executors supplied by the caller.
     */
    public ResetPwd(UserRepository userRepository, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        this.userRepository = userRepository;
    }

    /**
     * The defaults are JobExecutor for the work, UIThread for delivery, and a new
     * UserDataRepository.
     */
    public ResetPwd() {
        super(JobExecutor.getInstance(), UIThread.getInstance());
        userRepository = new UserDataRepository();
    }

    /**
     * The argument order here must match UserRepository.resetPwd: mobile, commitKey, userNumber,
     * password.
     */
    @Override
    protected Observable<BaseResult> buildUseCaseObservable(Params params) {
        return userRepository.resetPwd(params.mobile, params.commitKey, params.userNumber, params.password);
    }

    public static class Params {


        private final String mobile;
        private final String commitKey;
        /**
         * A primitive long, so it is always present and is 0 only if the caller passes 0.
         */
        private final long userNumber;
        private final String password;

        private Params(String mobile, String commitKey, long userNumber, String password) {
            this.mobile = mobile;
            this.commitKey = commitKey;
            this.userNumber = userNumber;
            this.password = password;
        }


        /**
         * Three of the four arguments are Strings, so a swapped mobile, commitKey or password
         * still compiles.
         */
        public static Params toParams(String mobile, String commitKey, long userNumber, String password) {
            return new Params(mobile, commitKey, userNumber, password);
        }
    }
}
