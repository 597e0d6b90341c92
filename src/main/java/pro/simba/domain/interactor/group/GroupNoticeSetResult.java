/*
 * Builds a use case that fetches, for one group, the set of notice actions the current user may
 * perform, as the repository's GroupNoticeActionSetsResult stream. The group number travels in an
 * immutable Params made by toParams, and buildUseCaseObservable passes it straight to
 * getGroupNoticeSetResult.
 */
package pro.simba.domain.interactor.group;

import pro.simba.data.executor.JobExecutor;
import pro.simba.data.executor.UIThread;
import pro.simba.data.repository.GroupDataRepository;
import pro.simba.domain.executor.PostExecutionThread;
import pro.simba.domain.executor.ThreadExecutor;
import pro.simba.domain.interactor.UseCase;
import pro.simba.domain.repository.GroupRepository;
import pro.simba.imsdk.handler.result.GroupNoticeActionSetsResult;

import rx.Observable;

/**
 * 获取群公告设置权限结果
 */
public class GroupNoticeSetResult extends UseCase<GroupNoticeActionSetsResult, GroupNoticeSetResult.Params> {

    private GroupRepository groupRepository;

    public GroupNoticeSetResult(GroupRepository groupRepository, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        this.groupRepository = groupRepository;
    }

    /**
     * Passes the shared JobExecutor and UIThread singletons to the superclass and creates a new
     * GroupDataRepository, so each instance owns its own repository.
     */
    public GroupNoticeSetResult() {

        super(JobExecutor.getInstance(), UIThread.getInstance());
        groupRepository = new GroupDataRepository();
    }


    @Override
    protected Observable<GroupNoticeActionSetsResult> buildUseCaseObservable(Params params) {
        return this.groupRepository.getGroupNoticeSetResult(params.groupNumber);
    }

    public static class Params {
        private final long groupNumber;

        /**
         * Private, so the static toParams factory is the only way to build parameters.
         */
        private Params(long groupNumber) {
            this.groupNumber = groupNumber;
        }

        public static Params toParams(long groupNumber) {
            return new Params(groupNumber);
        }
    }
}
