/*
 * Use case that sends a friend application. Params holds a user number, the application message
 * and a friend group id. buildUseCaseObservable passes them to
 * FriendGroupRepository.applyForFriend and returns an Observable of ApplyFriendResult instead of a
 * plain BaseResult.
 */
package pro.simba.domain.interactor.friendgroup;

import pro.simba.data.executor.JobExecutor;
import pro.simba.data.executor.UIThread;
import pro.simba.data.repository.FriendGroupDataRepository;
import pro.simba.domain.executor.PostExecutionThread;
import pro.simba.domain.executor.ThreadExecutor;
import pro.simba.domain.interactor.UseCase;
import pro.simba.domain.repository.FriendGroupRepository;
import pro.simba.imsdk.handler.result.ApplyFriendResult;

import rx.Observable;

/**
 * 好友申请
 */
public class ApplyForFriend extends UseCase<ApplyFriendResult,ApplyForFriend.Params>{

    private FriendGroupRepository friendGroupRepository;

    public ApplyForFriend(FriendGroupRepository friendGroupRepository, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        this.friendGroupRepository = friendGroupRepository;
    }

    /**
     * Default wiring uses the JobExecutor and UIThread singletons and a new
     * FriendGroupDataRepository; the other constructor takes all three from the caller.
     */
    public ApplyForFriend() {
        super(JobExecutor.getInstance(), UIThread.getInstance());
        friendGroupRepository = new FriendGroupDataRepository();
    }

    @Override
    protected Observable<ApplyFriendResult> buildUseCaseObservable(Params params) {
        // applicationContent is not checked, so null or empty text is passed to the repository
        // unchanged; params itself must be non-null.
        return friendGroupRepository.applyForFriend(params.userNumber,params.applicationContent,params.friendGroupId);
    }

    public static final class Params{
        private final long userNumber;
        private final String applicationContent;
        private final long friendGroupId;

        private Params(long userNumber, String applicationContent, long friendGroupId) {
            this.userNumber = userNumber;
            this.applicationContent = applicationContent;
            this.friendGroupId = friendGroupId;
        }

        /**
         * userNumber and friendGroupId are both long, so callers must keep this argument order.
         */
        public static ApplyForFriend.Params toParams(long userNumber,String applicationContent,long friendGroupId){
            return new ApplyForFriend.Params(userNumber,applicationContent,friendGroupId);
        }
    }

}
