/*
 * Builds a use case that asks the repository to remove one member, given by user number, from one
 * group given by group number. buildUseCaseObservable forwards the two longs from Params in that
 * order to removeMemberFromGroup and returns its BaseResult stream unchanged.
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

import rx.Observable;

/**
 * 将成员从组移除
 */
public class RemoveMemberFromGroup extends UseCase<BaseResult, RemoveMemberFromGroup.Params> {

    private GroupRepository groupRepository;

    public RemoveMemberFromGroup(GroupRepository groupRepository, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        this.groupRepository = groupRepository;
    }

    /**
     * Uses the shared JobExecutor and UIThread singletons and its own GroupDataRepository.
     */
    public RemoveMemberFromGroup() {

        super(JobExecutor.getInstance(), UIThread.getInstance());
        groupRepository = new GroupDataRepository();
    }


    @Override
    protected Observable<BaseResult> buildUseCaseObservable(Params params) {
        // Argument order matters: both values are longs, so swapping them would still compile.
        return this.groupRepository.removeMemberFromGroup(params.groupNumber, params.userNumber);
    }

    public static class Params {
        private final long groupNumber;
        private final long userNumber;

        private Params(long groupNumber, long userNumber) {
            this.groupNumber = groupNumber;
            this.userNumber = userNumber;
        }

        /**
         * Static factory; the constructor is private, so this is the only way to build Params.
         */
        public static Params toParams(long groupNumber, long userNumber) {
            return new Params(groupNumber, userNumber);
        }
    }
}
