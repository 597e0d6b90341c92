/*
 * Batch counterpart of the single-version lookup: one list of enter ids is wrapped by toParams and
 * sent in one EnterRepository.getEnterVersions call, which returns an EnterVersionsResult
 * Observable. Unlike most use cases here, Params holds no separate enterId.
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
import pro.simba.imsdk.handler.result.EnterVersionsResult;

import rx.Observable;

public class GetEnterVersions extends UseCase<EnterVersionsResult, GetEnterVersions.Params> {

    private EnterRepository enterRepository;

    public GetEnterVersions(EnterRepository enterRepository, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        this.enterRepository = enterRepository;
    }

    public GetEnterVersions() {
        super(JobExecutor.getInstance(), UIThread.getInstance());
        this.enterRepository = new EnterDataRepository();
    }

    @Override
    protected Observable<EnterVersionsResult> buildUseCaseObservable(Params params) {
        // The list is handed over unchecked, so null, empty or duplicate ids reach the repository
        // as they are.
        return enterRepository.getEnterVersions(params.enterIds);
    }

    public static class Params {

        /**
         * This is the caller's list object itself, and only the reference is final.
         */
        private final List<Long> enterIds;

        private Params(List<Long> enterIds) {
            this.enterIds = enterIds;
        }

        public static Params toParams(List<Long> enterIds) {
            return new Params(enterIds);
        }
    }
}
