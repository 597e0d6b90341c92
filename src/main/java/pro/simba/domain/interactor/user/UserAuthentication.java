/*
 * Wraps a repository authentication call as a use case that produces an Observable of
 * UserAuthenticationResult. Callers wrap an identification number with Params.toParams.
 * buildUseCaseObservable passes that number to UserRepository.userAuthentication. The thread
 * executor and post-execution thread go only to the UseCase base.
 */
package pro.simba.domain.interactor.user;

import pro.simba.data.executor.JobExecutor;
import pro.simba.data.executor.UIThread;
import pro.simba.data.repository.UserDataRepository;
import pro.simba.domain.executor.PostExecutionThread;
import pro.simba.domain.executor.ThreadExecutor;
import pro.simba.domain.interactor.UseCase;
import pro.simba.domain.repository.UserRepository;
import pro.simba.imsdk.handler.result.UserAuthenticationResult;

import rx.Observable;

public class UserAuthentication extends UseCase<UserAuthenticationResult,UserAuthentication.Params> {

    private UserRepository userRepository;

    public UserAuthentication(UserRepository userRepository,
                              ThreadExecutor threadExecutor,
                              PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        this.userRepository = userRepository;
    }

    public UserAuthentication(){
        // With no arguments, the shared JobExecutor and UIThread instances and a new
        // UserDataRepository are wired in, so callers need no injection.
        super(JobExecutor.getInstance(), UIThread.getInstance());
        this.userRepository = new UserDataRepository();
    }

    @Override
    protected Observable<UserAuthenticationResult> buildUseCaseObservable(Params params) {
        // params is dereferenced without a check, so a null Params throws NullPointerException
        // here.
        return this.userRepository.userAuthentication(params.identificationNumber);
    }


    public static class Params{
        private final String identificationNumber;

        private Params(String identificationNumber){
            this.identificationNumber = identificationNumber;
        }
        /**
         * Params can only be built through this factory because its constructor is private.
         */
        public static Params toParams(String identificationNumber){
            return new Params(identificationNumber);
        }
    }
}
