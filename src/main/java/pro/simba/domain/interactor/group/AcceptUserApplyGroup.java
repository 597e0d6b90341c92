/*
 * Accepts one user's application into a group. The user number, apply code and group number from
 * Params go to GroupRepository.acceptUserApplyGroup, and its BaseResult Observable is the use
 * case's stream. The caller can inject the repository and executors, or the no-argument
 * constructor uses the JobExecutor and UIThread singletons with a new GroupDataRepository.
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
 * 同意加入某个群
 */
public class AcceptUserApplyGroup extends UseCase<BaseResult,AcceptUserApplyGroup.Params> {
    private GroupRepository groupRepository;

    public AcceptUserApplyGroup(GroupRepository groupRepository, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        this.groupRepository = groupRepository;
    }

    public AcceptUserApplyGroup() {
        super(JobExecutor.getInstance(), UIThread.getInstance());

        this.groupRepository = new GroupDataRepository();
    }

    @Override
    protected Observable<BaseResult> buildUseCaseObservable(Params params) {
        // The order here is user number, apply code, group number. Both numbers are long, so
        // swapping them would still compile.
        return this.groupRepository.acceptUserApplyGroup(params.userNumber,params.applyCode,params.groupNumber);
    }

    public static class Params{
        private final long userNumber;
        private final String applyCode;
        private final long groupNumber;

        private Params(long userNumber, String applyCode, long groupNumber) {
            this.userNumber = userNumber;
            this.applyCode = applyCode;
            this.groupNumber = groupNumber;
        }
        /**
         * Static factory over the private constructor; nothing is validated.
         */
        public static Params toParams(long userNumber, String applyCode, long groupNumber) {
            Params params = new Params(userNumber, applyCode, groupNumber);
            return params;
        }
    }
}
