/*
 * Sends a mobile number with a verification code and an identification code to
 * AccountBindingRequest and exposes the reply as a BaseResult observable. Params is created
 * through toParams and is read only inside buildUseCaseObservable.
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
import pro.simba.imsdk.request.service.userservice.AccountBindingRequest;

import rx.Observable;

/**
 * 功能描述:登录账号绑定
 */
public class AccountBinding extends UseCase<BaseResult, AccountBinding.Params> {


    private UserRepository userRepository;

    /**
     * Lets callers supply the repository and both executors in place of the singletons.
     */
    public AccountBinding(UserRepository userRepository, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        this.userRepository = userRepository;
    }

    /**
     * Default wiring uses the JobExecutor singleton for the work and the UIThread singleton for
     * delivery, and gives each instance a new UserDataRepository.
     */
    public AccountBinding() {
        super(JobExecutor.getInstance(), UIThread.getInstance());
        userRepository = new UserDataRepository();
    }

    /**
     * A new AccountBindingRequest is created on every build. Arguments go in the order mobile,
     * verification code, identification code, while the check-verification use cases pass the
     * identification code first.
     */
    @Override
    protected Observable<BaseResult> buildUseCaseObservable(Params params) {
        return new AccountBindingRequest().accountBinding(params.mobile, params.verificationCode, params.identificationCode);
    }

    /**
     * An immutable holder whose private constructor makes toParams the only entry point. The outer
     * class reads the private fields directly, which Java permits for nested classes.
     */
    public static class Params {


        private final String mobile;
        private final String verificationCode;
        private final String identificationCode;

        private Params(String mobile, String verificationCode, String identificationCode) {
            this.mobile = mobile;
            this.verificationCode = verificationCode;
            this.identificationCode = identificationCode;
        }


        /**
         * The arguments are mobile, verificationCode and identificationCode in that order. All
         * three are Strings, so swapping the two codes still compiles.
         */
        public static Params toParams(String mobile, String verificationCode, String identificationCode) {
            return new Params(mobile, verificationCode, identificationCode);
        }
    }
}
