/*
 * Updates the user's profile. toParams maps a UserInfoBean into a UserEditInfo through
 * UserDataMapper, and buildUseCaseObservable hands that value to UserRepository.editUserInfo,
 * which yields a BaseResult. The mapping runs when Params is built, not when the use case
 * executes.
 */
package pro.simba.domain.interactor.user;

import cn.calnotra.bean.UserInfoBean;

import pro.simba.data.executor.JobExecutor;
import pro.simba.data.executor.UIThread;
import pro.simba.data.repository.UserDataRepository;
import pro.simba.data.source.user.mapper.UserDataMapper;
import pro.simba.domain.executor.PostExecutionThread;
import pro.simba.domain.executor.ThreadExecutor;
import pro.simba.domain.interactor.UseCase;
import pro.simba.domain.repository.UserRepository;
import pro.simba.imsdk.handler.result.BaseResult;
import pro.simba.imsdk.types.UserEditInfo;

import rx.Observable;

/**
 * 功能描述:修改用户信息
 */
public class EditUserInfo extends UseCase<BaseResult, EditUserInfo.Params> {


    private UserRepository userRepository;

    public EditUserInfo(UserRepository userRepository, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        this.userRepository = userRepository;
    }

    /**
     * The defaults are JobExecutor for the work, UIThread for delivery, and a new
     * UserDataRepository.
     */
    public EditUserInfo() {
        super(JobExecutor.getInstance(), UIThread.getInstance());
        userRepository = new UserDataRepository();
    }

    /**
     * Only the mapped UserEditInfo reaches the repository, because Params does not keep the bean.
     */
    @Override
    protected Observable<BaseResult> buildUseCaseObservable(Params params) {
        return userRepository.editUserInfo(params.userInfo);
    }

    public static class Params {


        private final UserEditInfo userInfo;

        private Params(UserEditInfo userInfo) {
            this.userInfo = userInfo;
        }


        /**
         * The bean is mapped as it stands at this call. How null or absent bean fields are treated
         * depends on UserDataMapper.transUserInfoBean.
         */
        public static Params toParams(UserInfoBean userInfoBean) {
            UserEditInfo userInfo = UserDataMapper.transUserInfoBean(userInfoBean);
            return new Params(userInfo);
        }
    }
}
