/*
 * Builds a use case that asks the repository to invite one user into one group, carrying a
 * free-text remark with the request. The three values are packed into Params through toParams and
 * forwarded by buildUseCaseObservable in the order group number, user number, remark. The
 * resulting InviteGroupResult stream comes from the repository unchanged.
 */
package pro.simba.domain.interactor.group;

import pro.simba.data.executor.JobExecutor;
import pro.simba.data.executor.UIThread;
import pro.simba.data.repository.GroupDataRepository;
import pro.simba.domain.executor.PostExecutionThread;
import pro.simba.domain.executor.ThreadExecutor;
import pro.simba.domain.interactor.UseCase;
import pro.simba.domain.repository.GroupRepository;
import pro.simba.imsdk.handler.result.InviteGroupResult;

import rx.Observable;

/**
 * 邀请好友入群
 */
public class InviteUserJoinGroup extends UseCase<InviteGroupResult, InviteUserJoinGroup.Params> {

    private GroupRepository groupRepository;

    public InviteUserJoinGroup(GroupRepository groupRepository, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        this.groupRepository = groupRepository;
    }

    public InviteUserJoinGroup() {

        super(JobExecutor.getInstance(), UIThread.getInstance());
        groupRepository = new GroupDataRepository();
    }


    @Override
    protected Observable<InviteGroupResult> buildUseCaseObservable(Params params) {
        // Both numbers are longs, so swapping them at a call site would still compile; the order
        // here must match the repository signature.
        return this.groupRepository.inviteUserJoinGroup(params.groupNumber, params.userNumber, params.remark);
    }

    public static class Params {
        private final long groupNumber;
        private final long userNumber;
        /**
         * Stored as given; neither null nor empty text is rejected here, so any check on the
         * remark is left to the repository.
         */
        private final String remark;

        private Params(long groupNumber, long userNumber, String remark) {
            this.groupNumber = groupNumber;
            this.userNumber = userNumber;
            this.remark = remark;
        }

        public static Params toParams(long groupNumber, long userNumber, String remark) {
            return new Params(groupNumber, userNumber, remark);
        }
    }
}
