/*
 * Use case with which the current user applies to join an enterprise. buildUseCaseObservable
 * passes the enterprise id and the application text from Params to the repository's
 * applyUserJoinEnter observable. Params is built only through toParams.
 */
package pro.simba.domain.interactor.enter;

import pro.simba.data.executor.JobExecutor;
import pro.simba.data.executor.UIThread;
import pro.simba.data.repository.EnterDataRepository;
import pro.simba.domain.executor.PostExecutionThread;
import pro.simba.domain.executor.ThreadExecutor;
import pro.simba.domain.interactor.UseCase;
import pro.simba.domain.repository.EnterRepository;
import pro.simba.imsdk.handler.result.ApplyEnterResult;

import rx.Observable;

/**
 * 用户申请加入企业
 */
public class ApplyUserJoinEnter extends UseCase<ApplyEnterResult, ApplyUserJoinEnter.Params> {

    private EnterRepository enterRepository;

    /**
     * Constructor for an injected repository and executors, which are passed up to UseCase.
     */
    public ApplyUserJoinEnter(EnterRepository enterRepository, ThreadExecutor threadExecutor,
                              PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        this.enterRepository = enterRepository;
    }

    /**
     * Default wiring with the shared JobExecutor and UIThread instances and a new
     * EnterDataRepository.
     */
    public ApplyUserJoinEnter() {
        super(JobExecutor.getInstance(), UIThread.getInstance());
        this.enterRepository = new EnterDataRepository();
    }

    @Override
    protected Observable<ApplyEnterResult> buildUseCaseObservable(Params params) {

        // The application text is forwarded as given, without any check.
        return enterRepository.applyUserJoinEnter(params.enterId, params.applicationContent);
    }

    public static class Params {
        //企业ID
        private final long enterId;

        //申请内容
        private final String applicationContent;

        private Params(long enterId, String applicationContent) {
            this.applicationContent = applicationContent;
            this.enterId = enterId;
        }

        /**
         * Arguments go in the order enterId, applicationContent, matching the repository call.
         */
        public static Params toParams(long enterId, String applicationContent) {
            return new Params(enterId, applicationContent);
        }
    }
}
