/*
 * Requests the public information of an enter by its id and returns an EnterPublicInfoResult
 * Observable. toParams wraps the enterId, and buildUseCaseObservable hands it to
 * EnterRepository.getEnterPublicInfo. The constructors choose between an injected repository and
 * executors or default ones.
 */
package pro.simba.domain.interactor.enter;

import pro.simba.data.executor.JobExecutor;
import pro.simba.data.executor.UIThread;
import pro.simba.data.repository.EnterDataRepository;
import pro.simba.domain.executor.PostExecutionThread;
import pro.simba.domain.executor.ThreadExecutor;
import pro.simba.domain.interactor.UseCase;
import pro.simba.domain.repository.EnterRepository;
import pro.simba.imsdk.handler.result.EnterPublicInfoResult;

import rx.Observable;

public class GetEnterPublicInfo extends UseCase<EnterPublicInfoResult, GetEnterPublicInfo.Params> {

    private EnterRepository enterRepository;

    /**
     * This constructor is for injection, for example to supply a different EnterRepository. The
     * executors go to the UseCase superclass.
     */
    public GetEnterPublicInfo(EnterRepository enterRepository, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        this.enterRepository = enterRepository;
    }

    public GetEnterPublicInfo() {
        super(JobExecutor.getInstance(), UIThread.getInstance());
        this.enterRepository = new EnterDataRepository();
    }

    @Override
    protected Observable<EnterPublicInfoResult> buildUseCaseObservable(Params params) {
        // params must be non-null. Its enterId is passed on without validation.
        return enterRepository.getEnterPublicInfo(params.enterId);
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
