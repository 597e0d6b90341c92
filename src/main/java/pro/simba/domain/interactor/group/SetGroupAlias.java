/*
 * Builds a use case that sets an alias for one group through the repository's setGroupAlias, with
 * the group number and alias text carried in Params. buildUseCaseObservable forwards both and
 * returns the repository's BaseResult stream as is.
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
 * 设置群别名
 */
public class SetGroupAlias extends UseCase<BaseResult, SetGroupAlias.Params> {

    private GroupRepository groupRepository;

    public SetGroupAlias(GroupRepository groupRepository, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        this.groupRepository = groupRepository;
    }

    /**
     * Default wiring: the JobExecutor and UIThread singletons plus a new GroupDataRepository.
     */
    public SetGroupAlias() {

        super(JobExecutor.getInstance(), UIThread.getInstance());
        groupRepository = new GroupDataRepository();
    }


    @Override
    protected Observable<BaseResult> buildUseCaseObservable(Params params) {
        return this.groupRepository.setGroupAlias(params.groupNumber, params.groupAlias);
    }

    public static class Params {
        private final long groupNumber;
        /**
         * Not trimmed or validated here; null or empty text goes to the repository unchanged.
         */
        private final String groupAlias;

        private Params(long groupNumber, String groupAlias) {
            this.groupNumber = groupNumber;
            this.groupAlias = groupAlias;
        }

        /**
         * Only way to build Params, since the constructor is private.
         */
        public static Params toParams(long groupNumber, String groupAlias) {
            return new Params(groupNumber, groupAlias);
        }
    }
}
