/*
 * Asks for a password-recovery verification code by passing a mobile number and a client-info
 * string to UserRepository.sendVerificationCodeForResetPwd, and emits a VerificationResult. Unlike
 * the registration variant, this request also carries clientInfo.
 */
package pro.simba.domain.interactor.user;

import pro.simba.data.executor.JobExecutor;
import pro.simba.data.executor.UIThread;
import pro.simba.data.repository.UserDataRepository;
import pro.simba.domain.executor.PostExecutionThread;
import pro.simba.domain.executor.ThreadExecutor;
import pro.simba.domain.interactor.UseCase;
import pro.simba.domain.repository.UserRepository;
import pro.simba.imsdk.handler.result.VerificationResult;

import rx.Observable;

/**
 * 功能描述:找回密码-发送验证码
 */
public class SendVerificationCodeForResetPwd extends UseCase<VerificationResult, SendVerificationCodeForResetPwd.Params> {


    private UserRepository userRepository;

    public SendVerificationCodeForResetPwd(UserRepository userRepository, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        this.userRepository = userRepository;
    }

    /**
     * The defaults are JobExecutor for the work, UIThread for delivery, and a new
     * UserDataRepository.
     */
    public SendVerificationCodeForResetPwd() {
        super(JobExecutor.getInstance(), UIThread.getInstance());
        userRepository = new UserDataRepository();
    }

    /**
     * mobile is passed first and clientInfo second. Both are read when the observable is built, so
     * params must not be null.
     */
    @Override
    protected Observable<VerificationResult> buildUseCaseObservable(Params params) {
        return userRepository.sendVerificationCodeForResetPwd(params.mobile, params.clientInfo);
    }

    public static class Params {


        private final String mobile;
        /**
         * An opaque string passed through unchanged. The use case does not read or build its
         * content.
         */
        private final String clientInfo;

        private Params(String mobile, String clientInfo) {
            this.mobile = mobile;
            this.clientInfo = clientInfo;
        }


        /**
         * Both arguments are Strings in the order mobile, clientInfo, so swapping them still
         * compiles.
         */
        public static Params toParams(String mobile, String clientInfo) {
            return new Params(mobile, clientInfo);
        }
    }
}
