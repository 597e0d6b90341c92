/*
 * Use case that accepts a pending friend application. toParams gathers the application code, a
 * user number and a friend group id. buildUseCaseObservable forwards them to
 * FriendGroupRepository.acceptUserApplyFriend and returns its Observable of BaseResult as is.
 */
package pro.simba.domain.interactor.friendgroup;

import pro.simba.data.executor.JobExecutor;
import pro.simba.data.executor.UIThread;
import pro.simba.data.repository.FriendGroupDataRepository;
import pro.simba.domain.executor.PostExecutionThread;
import pro.simba.domain.executor.ThreadExecutor;
import pro.simba.domain.interactor.UseCase;
import pro.simba.domain.repository.FriendGroupRepository;
import pro.simba.imsdk.handler.result.BaseResult;

import rx.Observable;

/**
 * 接受好友申请
 */
public class AcceptUserApplyFriend extends UseCase<BaseResult,AcceptUserApplyFriend.Params>{
    private FriendGroupRepository friendGroupRepository;

    public AcceptUserApplyFriend(FriendGroupRepository friendGroupRepository, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        this.friendGroupRepository = friendGroupRepository;
    }

    /**
     * Default wiring: the JobExecutor and UIThread singletons plus a new
     * FriendGroupDataRepository.
     */
    public AcceptUserApplyFriend() {
        super(JobExecutor.getInstance(),UIThread.getInstance());
        friendGroupRepository = new FriendGroupDataRepository();
    }


    @Override
    protected Observable<BaseResult> buildUseCaseObservable(Params params) {
        // The order is the String applyCode first, then the two long ids. userNumber and
        // friendGroupId share a type, so swapping them would still compile.
        return friendGroupRepository.acceptUserApplyFriend(params.applyCode,params.userNumber,params.friendGroupId);
    }

    /**
     * Final and built only through toParams, so its three values cannot change after creation.
     */
    public static final class Params{
        private final String applyCode;
        private final long userNumber;
        private final long friendGroupId;

        private Params(String applyCode, long userNumber, long friendGroupId) {
            this.applyCode = applyCode;
            this.userNumber = userNumber;
            this.friendGroupId = friendGroupId;
        }

        public static AcceptUserApplyFriend.Params toParams(String applyCode, long userNumber, long friendGroupId){
            return new AcceptUserApplyFriend.Params(applyCode,userNumber,friendGroupId);
        }
    }
}
