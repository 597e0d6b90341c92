/*
 * Checks a registration verification code by delegating to
 * UserRepository.checkVerificationCodeForReg, and exposes the answer as a CheckVerificationResult
 * observable. The repository is either injected or a new UserDataRepository. Params is built only
 * through toParams and carries the mobile number, identification code and verification code in the
 * order the repository method takes them.
 */
package pro.simba.domain.interactor.user;

import pro.simba.data.executor.JobExecutor;
import pro.simba.data.executor.UIThread;
import pro.simba.data.repository.UserDataRepository;
import pro.simba.domain.executor.PostExecutionThread;
import pro.simba.domain.executor.ThreadExecutor;
import pro.simba.domain.interactor.UseCase;
import pro.simba.domain.repository.UserRepository;
import pro.simba.imsdk.handler.result.CheckVerificationResult;

import rx.Observable;

/**
 * 功能描述:注册--检测验证码
 */
public class CheckVerificationCodeForReg extends UseCase<CheckVerificationResult, CheckVerificationCodeForReg.Params> {


    private UserRepository userRepository;

    /**
     * Accepts a repository and executors supplied from outside, in place of the defaults.
     */
    public CheckVerificationCodeForReg(UserRepository userRepository, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        this.userRepository = userRepository;
    }

    /**
     * The defaults are JobExecutor for the work, UIThread for delivering results, and a new
     * UserDataRepository for each instance.
     */
    public CheckVerificationCodeForReg() {
        super(JobExecutor.getInstance(), UIThread.getInstance());
        userRepository = new UserDataRepository();
    }

    /**
     * The identification code is passed before the verification code, matching the argument order
     * of toParams. A null params fails here with a NullPointerException.
     */
    @Override
    protected Observable<CheckVerificationResult> buildUseCaseObservable(Params params) {
        return userRepository.checkVerificationCodeForReg(params.mobile, params.identificationCode, params.verificationCode);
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
         * All three arguments are Strings, so the compiler does not catch a mix-up between the
         * identification code and the verification code.
         */
        public static Params toParams(String mobile, String identificationCode, String verificationCode) {
            return new Params(mobile, identificationCode, verificationCode);
        }
    }
}
