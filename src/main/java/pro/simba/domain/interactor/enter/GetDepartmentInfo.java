/*
 * Fetches one department of an enter and returns it as a DepartmentInfoResult Observable. A Params
 * made by toParams carries enterId, deptId and the containChilds flag. buildUseCaseObservable
 * forwards all three values unchanged to EnterRepository.getDepartmentInfo. One constructor takes
 * its repository and executors from the caller; the other builds defaults.
 */
package pro.simba.domain.interactor.enter;

import pro.simba.data.executor.JobExecutor;
import pro.simba.data.executor.UIThread;
import pro.simba.data.repository.EnterDataRepository;
import pro.simba.domain.executor.PostExecutionThread;
import pro.simba.domain.executor.ThreadExecutor;
import pro.simba.domain.interactor.UseCase;
import pro.simba.domain.repository.EnterRepository;
import pro.simba.imsdk.handler.result.DepartmentInfoResult;

import rx.Observable;

public class GetDepartmentInfo extends UseCase<DepartmentInfoResult, GetDepartmentInfo.Params> {

    private EnterRepository enterRepository;

    /**
     * Everything here is injected, so a caller can supply its own EnterRepository. Both executors
     * are handed to the UseCase superclass untouched.
     */
    public GetDepartmentInfo(EnterRepository enterRepository, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        this.enterRepository = enterRepository;
    }

    public GetDepartmentInfo() {
        super(JobExecutor.getInstance(), UIThread.getInstance());
        this.enterRepository = new EnterDataRepository();
    }

    @Override
    protected Observable<DepartmentInfoResult> buildUseCaseObservable(Params params) {
        // The arguments keep the order enterId, deptId, containChilds. A null params fails with
        // NullPointerException before the repository is reached.
        return enterRepository.getDepartmentInfo(params.enterId, params.deptId, params.containChilds);
    }

    public static class Params {
        private final long enterId;
        private final String deptId;
        /**
         * This class only passes the flag through and never interprets it.
         */
        private final boolean containChilds;

        private Params(long enterId, String deptId, boolean containChilds) {
            this.enterId = enterId;
            this.deptId = deptId;
            this.containChilds = containChilds;
        }

        public static Params toParams(long enterId, String deptId, boolean containChilds) {
            return new Params(enterId, deptId, containChilds);
        }
    }
}
