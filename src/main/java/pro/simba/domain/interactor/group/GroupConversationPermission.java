/*
 * Builds a use case that asks the group repository for the current user's conversation permission
 * in one group, identified by a long group number. Callers create Params through toParams and hand
 * them to the inherited UseCase machinery, which calls buildUseCaseObservable. That method only
 * forwards the number, so all fetching and result mapping happen in the repository.
 */
package pro.simba.domain.interactor.group;

import pro.simba.data.executor.JobExecutor;
import pro.simba.data.executor.UIThread;
import pro.simba.data.repository.GroupDataRepository;
import pro.simba.domain.executor.PostExecutionThread;
import pro.simba.domain.executor.ThreadExecutor;
import pro.simba.domain.interactor.UseCase;
import pro.simba.domain.repository.GroupRepository;
import pro.simba.imsdk.handler.result.GroupConversationPermissionResult;

import rx.Observable;

/**
 * 获取某群用户当前会话权限
 */
public class GroupConversationPermission extends UseCase<GroupConversationPermissionResult, GroupConversationPermission.Params> {

    private GroupRepository groupRepository;

    public GroupConversationPermission(GroupRepository groupRepository, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        this.groupRepository = groupRepository;
    }

    /**
     * Default wiring: the JobExecutor and UIThread singletons go to the superclass, and each
     * instance gets a fresh GroupDataRepository; the other constructor accepts any repository and
     * executors.
     */
    public GroupConversationPermission() {

        super(JobExecutor.getInstance(), UIThread.getInstance());
        groupRepository = new GroupDataRepository();
    }


    @Override
    protected Observable<GroupConversationPermissionResult> buildUseCaseObservable(Params params) {
        // Returns the repository observable unchanged; no filtering, retry or error handling is
        // added here.
        return this.groupRepository.getGroupConversationPermission(params.groupNumber);
    }

    public static class Params {
        private final long groupNumber;

        private Params(long groupNumber) {
            this.groupNumber = groupNumber;
        }

        public static Params toParams(long groupNumber) {
            return new Params(groupNumber);
        }
    }
}
