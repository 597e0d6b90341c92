/*
 * Changes the logged-in user's password by passing the old and new password strings to
 * UserRepository.updatePassword, which yields a BaseResult. Params is built only through toParams
 * and holds exactly those two strings.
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

public class UpdatePassword extends UseCase<BaseResult, UpdatePassword.Params> {


    private UserRepository userRepository;

    public UpdatePassword(UserRepository userRepository, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        this.userRepository = userRepository;
    }

    /**
     * The defaults are JobExecutor for the work, UIThread for delivery, and a new
     * UserDataRepository.
     */
    public UpdatePassword() {
        super(JobExecutor.getInstance(), UIThread.getInstance());
        userRepository = new UserDataRepository();
    }

    /**
     * The original password goes first and the new password second, matching the order the
     * repository method takes.
     */
    @Override
    protected Observable<BaseResult> buildUseCaseObservable(Params params) {
        return userRepository.updatePassword(params.originalpwd, params.newpwd);
    }

    public static class Params {


        private final String originalpwd;

        private final String newpwd;

        private Params(String originalpwd, String newpwd) {
            this.originalpwd = originalpwd;
            this.newpwd = newpwd;
        }


        /**
         * Both arguments are Strings, so passing the new password first compiles and would send
         * the two passwords in the wrong roles.
         */
        public static Params toParams(String originalpwd, String newpwd) {
            return new Params(originalpwd, newpwd);
        }
    }
}
