/*
 * Builds a use case that asks the repository to remove the current user from one group; the only
 * input is the group number wrapped in Params, and buildUseCaseObservable returns quitGroup's
 * BaseResult stream directly.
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
 * 退出群
 */
public class QuitGroup extends UseCase<BaseResult, QuitGroup.Params> {

    private GroupRepository groupRepository;

    public QuitGroup(GroupRepository groupRepository, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        this.groupRepository = groupRepository;
    }

    /**
     * Passes the JobExecutor and UIThread singletons to the superclass as its thread executor and
     * post-execution thread, and creates a new GroupDataRepository.
     */
    public QuitGroup() {

        super(JobExecutor.getInstance(), UIThread.getInstance());
        groupRepository = new GroupDataRepository();
    }


    @Override
    protected Observable<BaseResult> buildUseCaseObservable(Params params) {
        return this.groupRepository.quitGroup(params.groupNumber);
    }

    public static class Params {
        private final long groupNumber;

        /**
         * Reachable only through toParams; the group number is fixed once built.
         */
        private Params(long groupNumber) {
            this.groupNumber = groupNumber;
        }

        public static Params toParams(long groupNumber) {
            return new Params(groupNumber);
        }
    }
}
