/*
 * Use case that fetches one business-notification template, identified by template code and
 * version. The default constructor binds the shared JobExecutor, the IoThread post-execution
 * thread and a new BizNotifyDataRepository. The three-argument constructor lets the caller supply
 * each of these. The UseCase base class drives the observable built here.
 */
package pro.simba.domain.interactor.biznotify;

import pro.simba.data.executor.IoThread;
import pro.simba.data.executor.JobExecutor;
import pro.simba.data.repository.BizNotifyDataRepository;
import pro.simba.domain.executor.PostExecutionThread;
import pro.simba.domain.executor.ThreadExecutor;
import pro.simba.domain.interactor.UseCase;
import pro.simba.domain.repository.BizNotifyRepository;
import pro.simba.imsdk.handler.result.BizTemplateResult;

import rx.Observable;

public class GetBizTemplate extends UseCase<BizTemplateResult, GetBizTemplate.Params>{

    private BizNotifyRepository bizNotifyRepository;

    public GetBizTemplate(BizNotifyRepository bizNotifyRepository, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        this.bizNotifyRepository = bizNotifyRepository;
    }

    public GetBizTemplate() {
        super(JobExecutor.getInstance(), IoThread.getInstance());
        this.bizNotifyRepository = new BizNotifyDataRepository();
    }

    @Override
    protected Observable<BizTemplateResult> buildUseCaseObservable(Params params) {
        // Hands templateCode and version to the repository unchanged and returns its observable; a
        // null params object would throw here.
        return bizNotifyRepository.getBizTemplate(params.templateCode, params.version);
    }


    public static class Params {

        private final String templateCode;
        private final short version;

        /**
         * Only reachable through toParams. Both fields are final, so one Params can be reused
         * across executions.
         */
        private Params(String templateCode, short version) {
            this.templateCode = templateCode;
            this.version = version;
        }

        public static Params toParams(String templateCode, short version){
            return new Params(templateCode, version);
        }
    }
}
