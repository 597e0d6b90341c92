/*
 * Use case that asks the group repository for one user's talk status in a group and emits the
 * GroupTalkStatusResult, leaving threading and subscription to the base UseCase. The no-arg
 * constructor uses the shared job executor, the UI thread and a new GroupDataRepository, while the
 * other constructor lets callers inject them.
 */
package pro.simba.domain.interactor.group;

import pro.simba.data.executor.JobExecutor;
import pro.simba.data.executor.UIThread;
import pro.simba.data.repository.GroupDataRepository;
import pro.simba.domain.executor.PostExecutionThread;
import pro.simba.domain.executor.ThreadExecutor;
import pro.simba.domain.interactor.UseCase;
import pro.simba.domain.repository.GroupRepository;
import pro.simba.imsdk.handler.result.GroupTalkStatusResult;

import rx.Observable;

public class UserTalkStatusGroup extends UseCase<GroupTalkStatusResult, UserTalkStatusGroup.Params> {

    private GroupRepository groupRepository;

    public UserTalkStatusGroup(GroupRepository groupRepository, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        this.groupRepository = groupRepository;
    }

    public UserTalkStatusGroup() {
        super(JobExecutor.getInstance(), UIThread.getInstance());
        this.groupRepository = new GroupDataRepository();
    }

    @Override
    protected Observable<GroupTalkStatusResult> buildUseCaseObservable(Params params) {
        // groupNumber and reqUserNumber pass to the repository unchanged and in that order.
        return groupRepository.getUserTalkStatusGroup(params.groupNumber, params.reqUserNumber);
    }


    /**
     * Immutable argument holder; obtain it through toParams, because the constructor is private.
     */
    public static class Params {
        private final long groupNumber;
        private final long reqUserNumber;

        private Params(long groupNumber, long reqUserNumber){
            this.groupNumber = groupNumber;
            this.reqUserNumber = reqUserNumber;
        }

        public static UserTalkStatusGroup.Params toParams(long groupNumber, long reqUserNumber) {
            return new Params(groupNumber, reqUserNumber);
        }
    }


}
