/*
 * Use case that approves a user's application to join an enterprise. buildUseCaseObservable passes
 * the applicant's user number, the application code and the enterprise id from Params straight to
 * the repository's acceptUserJoin observable. Params is immutable and built only through toParams.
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
 * 同意用户加入企业
 */
public class AcceptUserJoin extends UseCase<BaseResult, AcceptUserJoin.Params> {

    private EnterRepository enterRepository;

    /**
     * Constructor for an injected repository and executors, which are passed up to UseCase.
     */
    public AcceptUserJoin(EnterRepository enterRepository, ThreadExecutor threadExecutor,
                          PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        this.enterRepository = enterRepository;
    }

    /**
     * Default wiring with the shared JobExecutor and UIThread instances and a new
     * EnterDataRepository.
     */
    public AcceptUserJoin() {
        super(JobExecutor.getInstance(), UIThread.getInstance());
        this.enterRepository = new EnterDataRepository();
    }

    @Override
    protected Observable<BaseResult> buildUseCaseObservable(Params params) {

        // userNumber and enterId are both long, so swapping them at a call site compiles without
        // any error.
        return enterRepository.acceptUserJoin(params.userNumber, params.applyCode, params.enterId);
    }

    public static class Params {
        //申请用户ID
        private final long userNumber;
        //申请标识
        private final String applyCode;
        //企业ID
        private final long enterId;

        private Params(long userNumber, String applyCode, long enterId) {
            this.userNumber = userNumber;
            this.applyCode = applyCode;
            this.enterId = enterId;
        }

        /**
         * Here the enterprise id comes last, unlike most of the other use cases in this package.
         */
        public static Params toParams(long userNumber, String applyCode, long enterId) {
            return new Params(userNumber, applyCode, enterId);
        }
    }
}
