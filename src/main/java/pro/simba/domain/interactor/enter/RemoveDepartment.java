/*
 * Use case that deletes a department. toParams packs an enterprise id and a department id into an
 * immutable Params. buildUseCaseObservable passes both to EnterRepository.removeDepartment and
 * returns its Observable of BaseResult unchanged.
 */
package pro.simba.domain.interactor.enter;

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
 * 删除部门
 */
public class RemoveDepartment extends UseCase<BaseResult,RemoveDepartment.Params>{
    private EnterRepository enterRepository;

    public RemoveDepartment(EnterRepository enterRepository, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        this.enterRepository = enterRepository;
    }

    /**
     * Default wiring uses the JobExecutor and UIThread singletons and creates its own
     * EnterDataRepository.
     */
    public RemoveDepartment() {
        super(JobExecutor.getInstance(),UIThread.getInstance());
        enterRepository = new EnterDataRepository();
    }

    @Override
    protected Observable<BaseResult> buildUseCaseObservable(Params params) {
        // The department id is a String while the enterprise id is a long, and neither is
        // validated here.
        return enterRepository.removeDepartment(params.enterId,params.deptId);
    }

    public static class Params{
        private final long enterId;
        private final String deptId;

        /**
         * Private, so toParams is the only way to build Params.
         */
        private Params(long enterId, String deptId) {
            this.enterId = enterId;
            this.deptId = deptId;
        }

        public static RemoveDepartment.Params toParams(long enterId,String deptId){
            return new RemoveDepartment.Params(enterId,deptId);
        }
    }
}
