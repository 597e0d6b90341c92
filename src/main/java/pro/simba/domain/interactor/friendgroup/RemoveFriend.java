/*
 * Use case that ends a friend relationship. Params holds a user number and a short isUnFriend
 * value and is built only through toParams. buildUseCaseObservable passes both to
 * FriendGroupRepository.removeFriend and returns its Observable of BaseResult.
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
 * 解除好友关系
 */
public class RemoveFriend extends UseCase<BaseResult,RemoveFriend.Params>{
    private FriendGroupRepository friendGroupRepository;

    /**
     * Default wiring: the JobExecutor and UIThread singletons with a new
     * FriendGroupDataRepository.
     */
    public RemoveFriend() {
        super(JobExecutor.getInstance(), UIThread.getInstance());
        friendGroupRepository = new FriendGroupDataRepository();
    }

    public RemoveFriend(FriendGroupRepository friendGroupRepository, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        this.friendGroupRepository = friendGroupRepository;
    }

    @Override
    protected Observable<BaseResult> buildUseCaseObservable(Params params) {
        // params must be non-null, since both fields are read from it.
        return friendGroupRepository.removeFriend(params.userNumber,params.isUnFriend);
    }

    public static final class Params{
        private final long userNumber;
        /**
         * Stored as a short rather than a boolean, so any short value is accepted; which values
         * are expected is decided by the repository.
         */
        private final short isUnFriend;

        private Params(long userNumber, short isUnFriend) {
            this.userNumber = userNumber;
            this.isUnFriend = isUnFriend;
        }

        public static Params toParams(long userNumber,short isUnFriend){
            return new Params(userNumber,isUnFriend);
        }
    }
}
