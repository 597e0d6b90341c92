/*
 * Use case that fetches one business-notification type by type code and version. The default
 * constructor wires the shared JobExecutor, the IoThread post-execution thread and a fresh
 * BizNotifyDataRepository. The three-argument constructor takes them from the caller. The UseCase
 * base class executes the observable built here.
 */
package pro.simba.domain.interactor.biznotify;

import pro.simba.data.executor.IoThread;
import pro.simba.data.executor.JobExecutor;
import pro.simba.data.repository.BizNotifyDataRepository;
import pro.simba.domain.executor.PostExecutionThread;
import pro.simba.domain.executor.ThreadExecutor;
import pro.simba.domain.interactor.UseCase;
import pro.simba.domain.repository.BizNotifyRepository;
import pro.simba.imsdk.handler.result.BizTypeResult;

import rx.Observable;

public class GetBizType extends UseCase<BizTypeResult, GetBizType.Params>{

    private BizNotifyRepository bizNotifyRepository;

    public GetBizType(BizNotifyRepository bizNotifyRepository, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        this.bizNotifyRepository = bizNotifyRepository;
    }

    public GetBizType() {
        super(JobExecutor.getInstance(), IoThread.getInstance());
        this.bizNotifyRepository = new BizNotifyDataRepository();
    }

    @Override
    protected Observable<BizTypeResult> buildUseCaseObservable(Params params) {
        // Returns the repository's observable directly with no mapping, so the result type is
        // exactly what the repository emits.
        return bizNotifyRepository.getBizType(params.typeCode, params.version);
    }


    public static class Params {

        private final String typeCode;
        private final short version;

        /**
         * Created only via toParams. Version is a short, so callers passing an int must cast it.
         */
        private Params(String typeCode, short version) {
            this.typeCode = typeCode;
            this.version = version;
        }

        public static Params toParams(String typeCode, short version){
            return new Params(typeCode, version);
        }
    }
}
