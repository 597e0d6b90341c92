/*
 * Use case that fetches one event template by event code and version. The default constructor
 * wires the shared JobExecutor, the IoThread post-execution thread and a new
 * BizNotifyDataRepository. The three-argument constructor accepts each from the caller. The
 * UseCase base class executes the observable built here.
 */
package pro.simba.domain.interactor.biznotify;

import pro.simba.data.executor.IoThread;
import pro.simba.data.executor.JobExecutor;
import pro.simba.data.repository.BizNotifyDataRepository;
import pro.simba.domain.executor.PostExecutionThread;
import pro.simba.domain.executor.ThreadExecutor;
import pro.simba.domain.interactor.UseCase;
import pro.simba.domain.repository.BizNotifyRepository;
import pro.simba.imsdk.handler.result.EventTemplateResult;

import rx.Observable;

public class GetEventTemplate extends UseCase<EventTemplateResult, GetEventTemplate.Params>{

    private BizNotifyRepository bizNotifyRepository;

    public GetEventTemplate(BizNotifyRepository bizNotifyRepository, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        this.bizNotifyRepository = bizNotifyRepository;
    }

    public GetEventTemplate() {
        super(JobExecutor.getInstance(), IoThread.getInstance());
        this.bizNotifyRepository = new BizNotifyDataRepository();
    }

    @Override
    protected Observable<EventTemplateResult> buildUseCaseObservable(Params params) {
        // Passes eventCode and version unchanged to the repository and returns its observable;
        // params must be non-null.
        return bizNotifyRepository.getEventTemplate(params.eventCode, params.version);
    }


    public static class Params {

        private final String eventCode;
        private final short version;

        /**
         * Private so construction goes through toParams. The fields are final, so the values
         * cannot change after creation.
         */
        private Params(String eventCode, short version) {
            this.eventCode = eventCode;
            this.version = version;
        }

        public static Params toParams(String eventCode, short version){
            return new Params(eventCode, version);
        }
    }
}
