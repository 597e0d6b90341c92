/*
 * Asks for a registration verification code for one mobile number through
 * UserRepository.sendVerificationCodeForReg, and emits a VerificationResult. Params holds only
 * that mobile string and is built by toParams.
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
 * 功能描述:注册发送验证码
 */
public class SendVerificationCodeForReg extends UseCase<VerificationResult, SendVerificationCodeForReg.Params> {


    private UserRepository userRepository;

    public SendVerificationCodeForReg(UserRepository userRepository, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        this.userRepository = userRepository;
    }

    /**
     * The defaults are JobExecutor for the work, UIThread for delivery, and a fresh
     * UserDataRepository.
     */
    public SendVerificationCodeForReg() {
        super(JobExecutor.getInstance(), UIThread.getInstance());
        userRepository = new UserDataRepository();
    }

    /**
     * The mobile string is handed on as is, with no format check here, so any validation rests
     * with the repository or the server.
     */
    @Override
    protected Observable<VerificationResult> buildUseCaseObservable(Params params) {
        return userRepository.sendVerificationCodeForReg(params.mobile);
    }

    public static class Params {


        private final String mobile;

        private Params(String mobile) {
            this.mobile = mobile;
        }


        /**
         * Wraps the mobile string without checking it, so null or empty values pass through to the
         * repository.
         */
        public static Params toParams(String mobile) {
            return new Params(mobile);
        }
    }
}
