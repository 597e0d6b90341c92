/*
 * Use case that fetches every business-notification group, with no input. The default constructor
 * uses the shared JobExecutor, the IoThread post-execution thread and a new
 * BizNotifyDataRepository; the other takes these from the caller, for example to substitute a test
 * repository.
 */
package pro.simba.domain.interactor.biznotify;

import pro.simba.data.executor.IoThread;
import pro.simba.data.executor.JobExecutor;
import pro.simba.data.repository.BizNotifyDataRepository;
import pro.simba.domain.executor.PostExecutionThread;
import pro.simba.domain.executor.ThreadExecutor;
import pro.simba.domain.interactor.UseCase;
import pro.simba.domain.repository.BizNotifyRepository;
import pro.simba.imsdk.handler.result.BizGroupsResult;

import rx.Observable;

public class GetBizGroups extends UseCase<BizGroupsResult, Void>{

    private BizNotifyRepository bizNotifyRepository;

    public GetBizGroups(BizNotifyRepository bizNotifyRepository, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        this.bizNotifyRepository = bizNotifyRepository;
    }

    public GetBizGroups() {
        super(JobExecutor.getInstance(), IoThread.getInstance());
        this.bizNotifyRepository = new BizNotifyDataRepository();
    }

    @Override
    protected Observable<BizGroupsResult> buildUseCaseObservable(Void unused) {
        return bizNotifyRepository.getBizGroups();
    }

}
