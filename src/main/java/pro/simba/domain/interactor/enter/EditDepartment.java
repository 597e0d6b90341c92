/*
 * Edits a department: the caller builds a Params with toParams, and buildUseCaseObservable passes
 * its five fields to the repository's editDepartment, which returns the server's BaseResult. The
 * no-argument constructor uses JobExecutor for the work, UIThread for results and a new
 * EnterDataRepository.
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
 * 更新指定id的部门
 */
public class EditDepartment extends UseCase<BaseResult,EditDepartment.Params>{

    private EnterRepository enterRepository;

    /**
     * Lets a caller supply its own repository and threads.
     */
    public EditDepartment(EnterRepository enterRepository, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        this.enterRepository=enterRepository;
    }

    public EditDepartment() {
        super(JobExecutor.getInstance(), UIThread.getInstance());
        this.enterRepository=new EnterDataRepository();
    }

    @Override
    protected Observable<BaseResult> buildUseCaseObservable(Params params) {
        // The arguments go to the repository in the order enterId, deptId, deptName, sortNo,
        // synopsis.
        return enterRepository.editDepartment(params.enterId,params.deptId,params.deptName,params.sortNo,params.synopsis);
    }

    /**
     * Immutable; its constructor is private, so toParams is the only way to build one.
     */
    public static class Params {
        private final long  enterId;
        private final String deptId;
        private final String deptName;
        private final int    sortNo;
        private final String synopsis;

        private Params(long enterId, String deptId, String deptName, int sortNo, String synopsis) {
            this.enterId = enterId;
            this.deptId = deptId;
            this.deptName = deptName;
            this.sortNo = sortNo;
            this.synopsis = synopsis;
        }

        public static Params toParams(long enterId, String deptId, String deptName, int sortNo, String synopsis){
            return new Params(enterId,deptId,deptName,sortNo,synopsis);
        }

    }


}
