/*
 * Verifies the code sent during password recovery by forwarding the mobile number, identification
 * code and verification code to UserRepository.checkVerificationCodeForResetPwd. The result
 * arrives as a CheckVerificationResult observable. The layout matches the registration check, and
 * only the repository method differs.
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
 * 功能描述:找回密码-验证码验证
 */
public class CheckVerificationCodeForResetPwd extends UseCase<CheckVerificationResult, CheckVerificationCodeForResetPwd.Params> {


    private UserRepository userRepository;

    /**
     * Takes the repository and executors from the caller in place of building defaults.
     */
    public CheckVerificationCodeForResetPwd(UserRepository userRepository, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        this.userRepository = userRepository;
    }

    /**
     * Default wiring is the JobExecutor singleton, the UIThread singleton, and a
     * UserDataRepository created just for this instance.
     */
    public CheckVerificationCodeForResetPwd() {
        super(JobExecutor.getInstance(), UIThread.getInstance());
        userRepository = new UserDataRepository();
    }

    /**
     * Fields are read when the observable is built, in the order mobile, identification code,
     * verification code. A null params fails here with a NullPointerException.
     */
    @Override
    protected Observable<CheckVerificationResult> buildUseCaseObservable(Params params) {
        return userRepository.checkVerificationCodeForResetPwd(params.mobile, params.identificationCode, params.verificationCode);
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
         * Argument order is mobile, identificationCode, verificationCode. Because the types are
         * identical, a swapped pair of codes is not caught by the compiler.
         */
        public static Params toParams(String mobile, String identificationCode, String verificationCode) {
            return new Params(mobile, identificationCode, verificationCode);
        }
    }
}
