/*
 * Requests a verification code for account binding by calling
 * SendVerificationCodeForAccountBindingRequest directly with an account string and a commitKey,
 * and emits a SendVerificationCodeResult. A new request object is built each time the observable
 * is built.
 */
package pro.simba.domain.interactor.user;

import pro.simba.data.executor.JobExecutor;
import pro.simba.data.executor.UIThread;
import pro.simba.data.repository.UserDataRepository;
import pro.simba.domain.executor.PostExecutionThread;
import pro.simba.domain.executor.ThreadExecutor;
import pro.simba.domain.interactor.UseCase;
import pro.simba.domain.repository.UserRepository;
import pro.simba.imsdk.handler.result.SendVerificationCodeResult;
import pro.simba.imsdk.request.service.userservice.SendVerificationCodeForAccountBindingRequest;

import rx.Observable;

/**
 * 功能描述:发送绑定验证码
 */
public class SendVerificationCodeForAccountBinding extends UseCase<SendVerificationCodeResult, SendVerificationCodeForAccountBinding.Params> {


    private UserRepository userRepository;

    /**
     * Lets the caller provide the repository and both executors.
     */
    public SendVerificationCodeForAccountBinding(UserRepository userRepository, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        this.userRepository = userRepository;
    }

    /**
     * The defaults are the JobExecutor singleton for the work, the UIThread singleton for
     * delivery, and a new UserDataRepository.
     */
    public SendVerificationCodeForAccountBinding() {
        super(JobExecutor.getInstance(), UIThread.getInstance());
        userRepository = new UserDataRepository();
    }

    /**
     * account goes first and commitKey second, in the same order as toParams. A null params fails
     * here with a NullPointerException.
     */
    @Override
    protected Observable<SendVerificationCodeResult> buildUseCaseObservable(Params params) {
        return new SendVerificationCodeForAccountBindingRequest().sendVerificationCodeForAccountBinding(params.account,params.commitKey);
    }

    /**
     * An immutable pair of Strings. The private constructor routes creation through toParams.
     */
    public static class Params {


        private final String account;
        private final String commitKey;

        private Params(String account, String commitKey) {
            this.account = account;
            this.commitKey = commitKey;
        }


        /**
         * Both arguments are Strings, so reversing account and commitKey is not caught by the
         * compiler.
         */
        public static Params toParams(String account, String commitKey) {
            return new Params(account, commitKey);
        }
    }
}
