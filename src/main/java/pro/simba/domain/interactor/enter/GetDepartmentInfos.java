/*
 * Fetches several departments of one enter in one request and returns a DepartmentInfosResult
 * Observable. toParams packs an enterId and a list of department ids into an immutable Params.
 * buildUseCaseObservable passes both to EnterRepository.getDepartmentInfos.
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
import pro.simba.imsdk.handler.result.DepartmentInfosResult;

import rx.Observable;

public class GetDepartmentInfos extends UseCase<DepartmentInfosResult, GetDepartmentInfos.Params> {

    private EnterRepository enterRepository;

    public GetDepartmentInfos(EnterRepository enterRepository, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        this.enterRepository = enterRepository;
    }

    public GetDepartmentInfos() {
        super(JobExecutor.getInstance(), UIThread.getInstance());
        this.enterRepository = new EnterDataRepository();
    }

    @Override
    protected Observable<DepartmentInfosResult> buildUseCaseObservable(Params params) {
        // The list is forwarded as it is, so an empty or null list reaches the repository without
        // any check here.
        return enterRepository.getDepartmentInfos(params.enterId, params.deptIds);
    }

    public static class Params {
        private final long enterId;
        /**
         * Only the reference is final. Params keeps the caller's own list object rather than a
         * copy, so the list can still be changed after toParams.
         */
        private final List<String> deptIds;

        private Params(long enterId, List<String> deptIds) {
            this.enterId = enterId;
            this.deptIds = deptIds;
        }

        public static Params toParams(long enterId, List<String> deptIds) {
            return new Params(enterId, deptIds);
        }
    }
}
