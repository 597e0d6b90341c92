/*
 * Dissolves a group. The group number from Params is passed to GroupRepository.dissolveGroup,
 * whose BaseResult Observable is the use case's stream. The no-argument constructor wires the
 * JobExecutor and UIThread singletons and a new GroupDataRepository; the other constructor takes
 * the repository and executors from the caller.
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
 * 解散群
 */

public class DissolveGroup extends UseCase<BaseResult, DissolveGroup.Params> {
    private GroupRepository groupRepository;

    public DissolveGroup(GroupRepository groupRepository, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        this.groupRepository = groupRepository;
    }

    public DissolveGroup() {
        super(JobExecutor.getInstance(), UIThread.getInstance());
        this.groupRepository = new GroupDataRepository();
    }

    @Override
    protected Observable<BaseResult> buildUseCaseObservable(Params params) {
        // No local cleanup happens here; only the repository's stream is returned.
        return this.groupRepository.dissolveGroup(params.groupNumber);
    }

    public static class Params {
        private final long groupNumber;

        private Params(long groupNumber) {
            this.groupNumber = groupNumber;
        }

        /**
         * Static factory over the private constructor; the number is stored unchecked.
         */
        public static Params toParams(long groupNumber) {
            DissolveGroup.Params params = new DissolveGroup.Params(groupNumber);
            return params;
        }
    }
}
