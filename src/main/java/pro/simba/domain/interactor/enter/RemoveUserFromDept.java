/*
 * Use case that removes a list of users from one department of an enterprise. A Params holding the
 * enterprise id, the department id and the list of user numbers is built with toParams.
 * buildUseCaseObservable forwards those three values to EnterRepository.removeUserFromDept and
 * returns its Observable of BaseResult.
 */
package pro.simba.domain.interactor.enter;

import java.util.List;

import pro.simba.data.executor.JobExecutor;
import pro.simba.data.executor.UIThread;
import pro.simba.data.repository.EnterDataRepository;
import pro.simba.domain.executor.PostExecutionThread;
import pro.simba.domain.executor.ThreadExecutor;
import pro.simba.domain.interactor.UseCase;
import pro.simba.domain.repository.EnterRepository;
import pro.simba.imsdk.handler.result.BaseResult;

import rx.Observable;

/**
 * 用户从部门移除
 */
public class RemoveUserFromDept extends UseCase<BaseResult,RemoveUserFromDept.Params>{
    private EnterRepository enterRepository;

    public RemoveUserFromDept(EnterRepository enterRepository, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        this.enterRepository = enterRepository;
    }

    public RemoveUserFromDept() {
        super(JobExecutor.getInstance(),UIThread.getInstance());
        enterRepository = new EnterDataRepository();
    }

    @Override
    protected Observable<BaseResult> buildUseCaseObservable(Params params) {
        // An empty or null userNumbers list is passed on as is; what happens then is up to the
        // repository.
        return enterRepository.removeUserFromDept(params.enterId,params.deptId,params.userNumbers);
    }

    public static class Params{
        private final long enterId;
        private final String deptId;
        private final List<Long> userNumbers;

        private Params(long enterId, String deptId, List<Long> userNumbers) {
            this.enterId = enterId;
            this.deptId = deptId;
            // The caller's list is kept by reference, not copied, so later changes to it stay
            // visible through this Params.
            this.userNumbers = userNumbers;
        }

        public static RemoveUserFromDept.Params toParams(long enterId, String deptId, List<Long> userNumbers){
            return new RemoveUserFromDept.Params(enterId,deptId,userNumbers);
        }
    }
}
