/*
 * Asks the enter repository for the version of one enter and returns an EnterVersionResult
 * Observable. The enterId goes from toParams through Params to EnterRepository.getEnterVersion.
 */
package pro.simba.domain.interactor.enter;

import pro.simba.data.executor.JobExecutor;
import pro.simba.data.executor.UIThread;
import pro.simba.data.repository.EnterDataRepository;
import pro.simba.domain.executor.PostExecutionThread;
import pro.simba.domain.executor.ThreadExecutor;
import pro.simba.domain.interactor.UseCase;
import pro.simba.domain.repository.EnterRepository;
import pro.simba.imsdk.handler.result.EnterVersionResult;

import rx.Observable;

public class GetEnterVersion extends UseCase<EnterVersionResult, GetEnterVersion.Params> {

    private EnterRepository enterRepository;

    /**
     * This constructor takes the repository and executors from the caller, and the executors go to
     * the UseCase superclass.
     */
    public GetEnterVersion(EnterRepository enterRepository, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        this.enterRepository = enterRepository;
    }

    public GetEnterVersion() {
        super(JobExecutor.getInstance(), UIThread.getInstance());
        this.enterRepository = new EnterDataRepository();
    }

    @Override
    protected Observable<EnterVersionResult> buildUseCaseObservable(Params params) {
        // The id is forwarded unchecked. A null params throws NullPointerException on this line.
        return enterRepository.getEnterVersion(params.enterId);
    }

    public static class Params {

        private final long enterId;

        private Params(long enterId) {
            this.enterId = enterId;
        }

        public static Params toParams(long enterId) {
            return new Params(enterId);
        }
    }
}
