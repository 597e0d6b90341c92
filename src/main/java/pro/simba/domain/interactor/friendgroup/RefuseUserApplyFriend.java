/*
 * Use case that declines a friend application. toParams packs the application code, a user number,
 * a forever-refuse value and a refusal message. buildUseCaseObservable forwards them to
 * FriendGroupRepository.refuseUserApplyFriend and returns its Observable of BaseResult.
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
 * 拒绝好友申请
 */
public class RefuseUserApplyFriend extends UseCase<BaseResult,RefuseUserApplyFriend.Params>{
    private FriendGroupRepository friendGroupRepository;

    /**
     * Default wiring: the JobExecutor and UIThread singletons and a new FriendGroupDataRepository;
     * the second constructor takes these from the caller.
     */
    public RefuseUserApplyFriend() {
        super(JobExecutor.getInstance(), UIThread.getInstance());
        friendGroupRepository = new FriendGroupDataRepository();
    }

    public RefuseUserApplyFriend(FriendGroupRepository friendGroupRepository,ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        this.friendGroupRepository = friendGroupRepository;
    }

    @Override
    protected Observable<BaseResult> buildUseCaseObservable(Params params) {
        // Neither applyCode nor refuseContent is checked, so null or empty values reach the
        // repository as given.
        return friendGroupRepository.refuseUserApplyFriend(params.applyCode,params.userNumber,params.foreverRefuse,params.refuseContent);
    }

    public static final class Params{
        private final String applyCode;
        private final long userNumber;
        /**
         * A short here, not a boolean as in RefuseUserJoin. Its value is passed through unchecked,
         * and its meaning is set by the repository.
         */
        private final short foreverRefuse;
        private final String refuseContent;

        private Params(String applyCode, long userNumber, short foreverRefuse, String refuseContent) {
            this.applyCode = applyCode;
            this.userNumber = userNumber;
            this.foreverRefuse = foreverRefuse;
            this.refuseContent = refuseContent;
        }

        public static RefuseUserApplyFriend.Params toParams(String applyCode,long userNumber,short foreverRefuse,String refuseContent){
            return new RefuseUserApplyFriend.Params(applyCode,userNumber,foreverRefuse,refuseContent);
        }
    }

}
