/*
 * Wraps user registration as a use case that yields an Observable of RegisterResult. Six
 * registration strings are packed into an immutable Params through toParams.
 * buildUseCaseObservable forwards them to UserRepository.userRegister. The executor and
 * post-execution thread are handed only to the UseCase base.
 */
package pro.simba.domain.interactor.user;

import pro.simba.data.executor.JobExecutor;
import pro.simba.data.executor.UIThread;
import pro.simba.data.repository.UserDataRepository;
import pro.simba.domain.executor.PostExecutionThread;
import pro.simba.domain.executor.ThreadExecutor;
import pro.simba.domain.interactor.UseCase;
import pro.simba.domain.repository.UserRepository;
import pro.simba.imsdk.handler.result.RegisterResult;

import rx.Observable;

public class UserRegister extends UseCase<RegisterResult,UserRegister.Params> {

    private UserRepository userRepository;

    public UserRegister(UserRepository userRepository,
                        ThreadExecutor threadExecutor,
                        PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        this.userRepository = userRepository;
    }

    public UserRegister(){
        // The default constructor uses the shared JobExecutor and UIThread instances and a fresh
        // UserDataRepository.
        super(JobExecutor.getInstance(), UIThread.getInstance());
        this.userRepository = new UserDataRepository();
    }

    @Override
    protected Observable<RegisterResult> buildUseCaseObservable(Params params) {
        // All six arguments are Strings, so the compiler cannot catch a swap. The order here must
        // match userRegister's parameter order exactly.
        return this.userRepository.userRegister(params.mobile,params.commitKey,params.password,
                params.identificationCode,params.verificationCode,params.sid);
    }

    public static class Params{
        private final String mobile;
        private final String commitKey;
        private final String password;
        private final String identificationCode;
        private final String verificationCode;
        private final String sid;

        private Params(String mobile, String commitKey, String password,
                       String identificationCode, String verificationCode, String sid) {
            this.mobile = mobile;
            this.commitKey = commitKey;
            this.password = password;
            this.identificationCode = identificationCode;
            this.verificationCode = verificationCode;
            this.sid = sid;
        }

        /**
         * The argument order here is the same as the private constructor's, so a call like
         * toParams(mobile, commitKey, password, idCode, verifyCode, sid) lands each value in its
         * field of the same name.
         */
        public static Params toParams(String mobile, String commitKey, String password,
                                      String identificationCode, String verificationCode, String sid){
            return new Params(mobile,commitKey,password,identificationCode,verificationCode,sid);
        }
    }
}
