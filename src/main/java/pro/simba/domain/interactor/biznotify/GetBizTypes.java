/*
 * Use case that fetches all business-notification types, taking no input. The default constructor
 * uses the shared JobExecutor and IoThread singletons with a new BizNotifyDataRepository; the
 * other constructor takes all three from the caller.
 */
package pro.simba.domain.interactor.biznotify;

import pro.simba.data.executor.IoThread;
import pro.simba.data.executor.JobExecutor;
import pro.simba.data.repository.BizNotifyDataRepository;
import pro.simba.domain.executor.PostExecutionThread;
import pro.simba.domain.executor.ThreadExecutor;
import pro.simba.domain.interactor.UseCase;
import pro.simba.domain.repository.BizNotifyRepository;
import pro.simba.imsdk.handler.result.BizTypesResult;

import rx.Observable;

public class GetBizTypes extends UseCase<BizTypesResult, Void> {

    private BizNotifyRepository bizNotifyRepository;

    public GetBizTypes(BizNotifyRepository bizNotifyRepository, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        this.bizNotifyRepository = bizNotifyRepository;
    }

    public GetBizTypes() {
        super(JobExecutor.getInstance(), IoThread.getInstance());
        this.bizNotifyRepository = new BizNotifyDataRepository();
    }

    @Override
    protected Observable<BizTypesResult> buildUseCaseObservable(Void unused) {
        return bizNotifyRepository.getBizTypes();
    }

}
