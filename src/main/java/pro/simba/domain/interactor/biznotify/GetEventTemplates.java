/*
 * Use case that lists the event templates for one business type code. The default constructor
 * relies on the shared JobExecutor and IoThread singletons and creates its own
 * BizNotifyDataRepository; the alternate constructor takes all three, so they can be substituted.
 */
package pro.simba.domain.interactor.biznotify;

import pro.simba.data.executor.IoThread;
import pro.simba.data.executor.JobExecutor;
import pro.simba.data.repository.BizNotifyDataRepository;
import pro.simba.domain.executor.PostExecutionThread;
import pro.simba.domain.executor.ThreadExecutor;
import pro.simba.domain.interactor.UseCase;
import pro.simba.domain.repository.BizNotifyRepository;
import pro.simba.imsdk.handler.result.EventTemplatesResult;

import rx.Observable;

public class GetEventTemplates extends UseCase<EventTemplatesResult, GetEventTemplates.Params>{

    private BizNotifyRepository bizNotifyRepository;

    public GetEventTemplates(BizNotifyRepository bizNotifyRepository, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        this.bizNotifyRepository = bizNotifyRepository;
    }

    public GetEventTemplates() {
        super(JobExecutor.getInstance(), IoThread.getInstance());
        this.bizNotifyRepository = new BizNotifyDataRepository();
    }

    @Override
    protected Observable<EventTemplatesResult> buildUseCaseObservable(Params params) {
        // Only the type code reaches the repository; this lookup has no version, unlike the single
        // event-template use case.
        return bizNotifyRepository.getEventTemplates(params.bizTypeCode);
    }


    public static class Params {

        private final String bizTypeCode;

        /**
         * Reachable only via toParams. The code is stored as passed, including null.
         */
        private Params(String bizTypeCode) {
            this.bizTypeCode = bizTypeCode;
        }

        public static Params toParams(String bizTypeCode){
            return new Params(bizTypeCode);
        }
    }
}
