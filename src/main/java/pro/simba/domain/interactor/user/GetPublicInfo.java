/*
 * Looks up public information for one user number through UserRepository.getPublicInfo and emits a
 * PublicInfoResult. Params wraps a single long and is built by toParams.
 */
package pro.simba.domain.interactor.user;

import pro.simba.data.executor.JobExecutor;
import pro.simba.data.executor.UIThread;
import pro.simba.data.repository.UserDataRepository;
import pro.simba.domain.executor.PostExecutionThread;
import pro.simba.domain.executor.ThreadExecutor;
import pro.simba.domain.interactor.UseCase;
import pro.simba.domain.repository.UserRepository;
import pro.simba.imsdk.handler.result.PublicInfoResult;

import rx.Observable;

/**
 * 功能描述:获取用户公开信息
 */
public class GetPublicInfo extends UseCase<PublicInfoResult, GetPublicInfo.Params> {


    private UserRepository userRepository;

    public GetPublicInfo(UserRepository userRepository, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        this.userRepository = userRepository;
    }

    /**
     * The defaults are JobExecutor for the work, UIThread for delivery, and a new
     * UserDataRepository.
     */
    public GetPublicInfo() {
        super(JobExecutor.getInstance(), UIThread.getInstance());
        userRepository = new UserDataRepository();
    }

    /**
     * userNumber is a primitive long and cannot be null, but params itself must be non-null.
     */
    @Override
    protected Observable<PublicInfoResult> buildUseCaseObservable(Params params) {
        return userRepository.getPublicInfo(params.userNumber);
    }

    public static class Params {


        /**
         * A primitive long, so its value is whatever number toParams received, including 0 or a
         * negative number.
         */
        private final long userNumber;

        private Params(long userNumber) {
            this.userNumber = userNumber;
        }


        public static Params toParams(long userNumber) {
            return new Params(userNumber);
        }
    }
}
