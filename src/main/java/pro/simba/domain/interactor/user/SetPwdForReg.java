/*
 * Sets the password at the end of registration. Params carries the mobile number, commitKey, user
 * number, user name and password, and buildUseCaseObservable forwards them in that order to
 * UserRepository.setPwdForReg, which yields a SetPwdResult.
 */
package pro.simba.domain.interactor.user;

import pro.simba.data.executor.JobExecutor;
import pro.simba.data.executor.UIThread;
import pro.simba.data.repository.UserDataRepository;
import pro.simba.domain.executor.PostExecutionThread;
import pro.simba.domain.executor.ThreadExecutor;
import pro.simba.domain.interactor.UseCase;
import pro.simba.domain.repository.UserRepository;
import pro.simba.imsdk.handler.result.SetPwdResult;

import rx.Observable;

/**
 * 功能描述:设置密码
 */
public class SetPwdForReg extends UseCase<SetPwdResult, SetPwdForReg.Params> {


    private UserRepository userRepository;

    public SetPwdForReg(UserRepository userRepository, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        this.userRepository = userRepository;
    }

    /**
     * The defaults are JobExecutor for the work, UIThread for delivery, and a new
     * UserDataRepository.
     */
    public SetPwdForReg() {
        super(JobExecutor.getInstance(), UIThread.getInstance());
        userRepository = new UserDataRepository();
    }

    /**
     * All five fields are read when the observable is built, so any change to userName before then
     * is included in the request.
     */
    @Override
    protected Observable<SetPwdResult> buildUseCaseObservable(Params params) {
        return userRepository.setPwdForReg(params.mobile, params.commitKey, params.userNumber, params.userName, params.password);
    }

    public static class Params {


        private final String mobile;
        private final String commitKey;
        private final long userNumber;
        /**
         * Unlike the other fields, userName is public and not final, so it can be reassigned after
         * toParams returns.
         */
        public String userName;
        private final String password;

        private Params(String mobile, String commitKey, long userNumber, String userName, String password) {
            this.mobile = mobile;
            this.commitKey = commitKey;
            this.userNumber = userNumber;
            this.password = password;
            this.userName = userName;
        }


        /**
         * The argument order is mobile, commitKey, userNumber, userName, password. Four of the
         * five are Strings, so only userNumber is protected by its type against misplacement.
         */
        public static Params toParams(String mobile, String commitKey, long userNumber, String userName, String password) {
            return new Params(mobile, commitKey, userNumber, userName, password);
        }
    }
}
