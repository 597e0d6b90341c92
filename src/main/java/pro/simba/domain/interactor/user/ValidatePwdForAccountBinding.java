/*
 * Checks a password for account binding as a use case that returns an Observable of
 * ValidatePwdResult. Params carries only the password. buildUseCaseObservable gets its Observable
 * from a new ValidatePwdForAccountBindingRequest instead of from the userRepository field. The
 * constructors still take and store a repository and pass the executors to the UseCase base.
 */
package pro.simba.domain.interactor.user;

import pro.simba.data.executor.JobExecutor;
import pro.simba.data.executor.UIThread;
import pro.simba.data.repository.UserDataRepository;
import pro.simba.domain.executor.PostExecutionThread;
import pro.simba.domain.executor.ThreadExecutor;
import pro.simba.domain.interactor.UseCase;
import pro.simba.domain.repository.UserRepository;
import pro.simba.imsdk.handler.result.ValidatePwdResult;
import pro.simba.imsdk.request.service.userservice.ValidatePwdForAccountBindingRequest;

import rx.Observable;

public class ValidatePwdForAccountBinding extends UseCase<ValidatePwdResult, ValidatePwdForAccountBinding.Params> {

    private UserRepository userRepository;

    public ValidatePwdForAccountBinding(UserRepository userRepository,
                                        ThreadExecutor threadExecutor,
                                        PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        this.userRepository = userRepository;
    }

    public ValidatePwdForAccountBinding(){
        // The default wiring uses the shared JobExecutor and UIThread instances and a new
        // UserDataRepository.
        super(JobExecutor.getInstance(), UIThread.getInstance());
        this.userRepository = new UserDataRepository();
    }

    @Override
    protected Observable<ValidatePwdResult> buildUseCaseObservable(Params params) {
        // A new request object is made on each call, and the password is passed to it as is; the
        // stored userRepository does not take part in this result.
        ValidatePwdForAccountBindingRequest request = new ValidatePwdForAccountBindingRequest();
        return request.validatePwdForAccountBinding(params.password);
    }

    public static class Params{
        private final String password;

        private Params(String password) {
            this.password = password;
        }

        /**
         * The private constructor makes this factory the only way to build Params.
         */
        public static Params toParams(String password){
            return new Params(password);
        }
    }
}
