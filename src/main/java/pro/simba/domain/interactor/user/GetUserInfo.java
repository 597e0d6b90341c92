/*
 * Fetches the current user's info from UserRepository.getUserInfo and emits a UserInfoResult. The
 * parameter type is Void, so the only value a caller can pass is null, and it is ignored. The
 * repository call takes no arguments, so there is no Params class.
 */
package pro.simba.domain.interactor.user;

import pro.simba.data.executor.JobExecutor;
import pro.simba.data.executor.UIThread;
import pro.simba.data.repository.UserDataRepository;
import pro.simba.domain.executor.PostExecutionThread;
import pro.simba.domain.executor.ThreadExecutor;
import pro.simba.domain.interactor.UseCase;
import pro.simba.domain.repository.UserRepository;
import pro.simba.imsdk.handler.result.UserInfoResult;

import rx.Observable;

/**
 * 功能描述:获取用户信息
 */
public class GetUserInfo extends UseCase<UserInfoResult, Void> {


    private UserRepository userRepository;

    public GetUserInfo(UserRepository userRepository, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        this.userRepository = userRepository;
    }

    /**
     * The defaults are JobExecutor for the work, UIThread for delivery, and a new
     * UserDataRepository.
     */
    public GetUserInfo() {
        super(JobExecutor.getInstance(), UIThread.getInstance());
        userRepository = new UserDataRepository();
    }

    @Override
    protected Observable<UserInfoResult> buildUseCaseObservable(Void params) {
        return userRepository.getUserInfo();
    }

}
