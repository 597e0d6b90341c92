/*
 * Use case that adds a department to an enterprise. buildUseCaseObservable forwards the enterprise
 * id, parent department id, name, sort number and synopsis from Params, in that order, to the
 * repository's addDepartment observable. Params is immutable and built only through toParams.
 */
package pro.simba.domain.interactor.enter;

import pro.simba.data.executor.JobExecutor;
import pro.simba.data.executor.UIThread;
import pro.simba.data.repository.EnterDataRepository;
import pro.simba.domain.executor.PostExecutionThread;
import pro.simba.domain.executor.ThreadExecutor;
import pro.simba.domain.interactor.UseCase;
import pro.simba.domain.repository.EnterRepository;
import pro.simba.imsdk.handler.result.AddDepartmentResult;

import rx.Observable;

/**
 * 添加部门
 */
public class AddDepartment extends UseCase<AddDepartmentResult, AddDepartment.Params> {

    private EnterRepository enterRepository;

    /**
     * Constructor for an injected repository and executors, which are passed up to UseCase.
     */
    public AddDepartment(EnterRepository enterRepository, ThreadExecutor threadExecutor,
                         PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        this.enterRepository = enterRepository;
    }

    /**
     * Default wiring with the shared JobExecutor and UIThread instances and a new
     * EnterDataRepository.
     */
    public AddDepartment() {
        super(JobExecutor.getInstance(), UIThread.getInstance());
        this.enterRepository = new EnterDataRepository();
    }

    @Override
    protected Observable<AddDepartmentResult> buildUseCaseObservable(Params params) {

        // No value is checked here, so names, ids or a sort number of any value reach the
        // repository as given.
        return enterRepository.addDepartment(params.enterId, params.parentDeptId, params.deptName, params.sortNo, params.synopsis);
    }

    public static class Params {
        private final long enterId;
        /**
         * Department ids are strings while the enterprise id is a long.
         */
        private final String parentDeptId;
        private final String deptName;
        private final int sortNo;
        private final String synopsis;

        private Params(long enterId, String parentDeptId, String deptName, int sortNo, String synopsis) {
            this.enterId = enterId;
            this.parentDeptId = parentDeptId;
            this.deptName = deptName;
            this.sortNo = sortNo;
            this.synopsis = synopsis;
        }



        /**
         * deptName, parentDeptId and synopsis are all strings, so their order must match the
         * parameter list exactly.
         */
        public static Params toParams(long enterId, String parentDeptId, String deptName, int sortNo, String synopsis) {
            return new Params(enterId, parentDeptId, deptName, sortNo, synopsis);
        }
    }
}
