/*
 * Use case that transfers a department within an enterprise. toParams packs the enterprise id, a
 * source department id, a target department id and a sort number. buildUseCaseObservable passes
 * them in that order to EnterRepository.transferDepartment and returns an Observable of
 * TransferDepartmentResult.
 */
package pro.simba.domain.interactor.enter;

import pro.simba.data.executor.JobExecutor;
import pro.simba.data.executor.UIThread;
import pro.simba.data.repository.EnterDataRepository;
import pro.simba.domain.executor.PostExecutionThread;
import pro.simba.domain.executor.ThreadExecutor;
import pro.simba.domain.interactor.UseCase;
import pro.simba.domain.repository.EnterRepository;
import pro.simba.imsdk.handler.result.TransferDepartmentResult;

import rx.Observable;

/**
 * 转移部门
 */
public class TransferDepartment extends UseCase<TransferDepartmentResult,TransferDepartment.Params>{
    private EnterRepository enterRepository;

    public TransferDepartment(EnterRepository enterRepository, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        this.enterRepository = enterRepository;
    }

    public TransferDepartment() {
        super(JobExecutor.getInstance(),UIThread.getInstance());
        enterRepository = new EnterDataRepository();
    }

    @Override
    protected Observable<TransferDepartmentResult> buildUseCaseObservable(Params params) {
        // Argument order matters: sourceDeptId and targetDeptId are both Strings, so swapping them
        // would still compile but would send the ids reversed.
        return enterRepository.transferDepartment(params.enterId,params.sourceDeptId,params.targetDeptId,params.sortNo);
    }

    public static class Params{
        private final long enterId;
        private final String sourceDeptId;
        private final String targetDeptId;
        /**
         * Passed through unchecked, so any int, including a negative one, reaches the repository.
         */
        private final int sortNo;

        private Params(long enterId, String sourceDeptId, String targetDeptId, int sortNo) {
            this.enterId = enterId;
            this.sourceDeptId = sourceDeptId;
            this.targetDeptId = targetDeptId;
            this.sortNo = sortNo;
        }

        public static TransferDepartment.Params toParams(long enterId,String sourceDeptId,String targetDeptId,int sortNo){
            return new TransferDepartment.Params(enterId,sourceDeptId,targetDeptId,sortNo);
        }

    }


}
