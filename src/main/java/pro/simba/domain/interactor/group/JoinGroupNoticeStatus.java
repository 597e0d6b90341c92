/*
 * Builds a use case that updates how join-group notifications are handled for one group, passing a
 * GroupNotifyState value to the repository's updateJoinGroupNotificationStatus. Params pairs the
 * group number with that state, and buildUseCaseObservable forwards both and returns the
 * repository's BaseResult stream as is.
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
 * 更新加群入群通知状态
 */
public class JoinGroupNoticeStatus extends UseCase<BaseResult, JoinGroupNoticeStatus.Params> {

    private GroupRepository groupRepository;

    public JoinGroupNoticeStatus(GroupRepository groupRepository, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        this.groupRepository = groupRepository;
    }

    /**
     * Binds the shared JobExecutor and UIThread singletons and creates its own
     * GroupDataRepository.
     */
    public JoinGroupNoticeStatus() {

        super(JobExecutor.getInstance(), UIThread.getInstance());
        groupRepository = new GroupDataRepository();
    }


    @Override
    protected Observable<BaseResult> buildUseCaseObservable(Params params) {
        return this.groupRepository.updateJoinGroupNotificationStatus(params.groupNumber, params.state);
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
