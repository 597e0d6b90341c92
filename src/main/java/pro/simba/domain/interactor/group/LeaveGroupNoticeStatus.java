/*
 * Builds a use case that updates the notification state for members leaving one group, forwarding
 * the group number and a GroupNotifyState to updateLeaveGroupNotificationStatus. It has the same
 * shape as the join-notification use case; only the repository method differs, and the BaseResult
 * stream is returned without added handling.
 */
package pro.simba.domain.interactor.group;

import pro.simba.data.executor.JobExecutor;
import pro.simba.data.executor.UIThread;
import pro.simba.data.repository.GroupDataRepository;
import pro.simba.domain.executor.PostExecutionThread;
import pro.simba.domain.executor.ThreadExecutor;
import pro.simba.domain.interactor.UseCase;
import pro.simba.domain.repository.GroupRepository;
import pro.simba.imsdk.handler.result.BaseResult;
import pro.simba.imsdk.types.GroupNotifyState;

import rx.Observable;

/**
 * 更新退群通知状态
 */
public class LeaveGroupNoticeStatus extends UseCase<BaseResult, LeaveGroupNoticeStatus.Params> {

    private GroupRepository groupRepository;

    public LeaveGroupNoticeStatus(GroupRepository groupRepository, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        this.groupRepository = groupRepository;
    }

    /**
     * Binds the shared JobExecutor and UIThread singletons and creates its own
     * GroupDataRepository.
     */
    public LeaveGroupNoticeStatus() {

        super(JobExecutor.getInstance(), UIThread.getInstance());
        groupRepository = new GroupDataRepository();
    }


    @Override
    protected Observable<BaseResult> buildUseCaseObservable(Params params) {
        return this.groupRepository.updateLeaveGroupNotificationStatus(params.groupNumber, params.state);
    }

    public static class Params {
        private final long groupNumber;
        /**
         * Not final, unlike groupNumber, but nothing in this class reassigns it after
         * construction; a null state is passed on unchecked.
         */
        private GroupNotifyState state;

        private Params(long groupNumber, GroupNotifyState state) {
            this.groupNumber = groupNumber;
            this.state = state;
        }

        public static Params toParams(long groupNumber, GroupNotifyState state) {
            return new Params(groupNumber, state);
        }
    }
}
