/*
 * Use case that fetches business notifications without any input. The default constructor uses the
 * shared JobExecutor, the IoThread post-execution thread and a fresh BizNotifyDataRepository. The
 * other constructor lets the caller inject each of these, so the data source and threads can be
 * replaced.
 */
package pro.simba.domain.interactor.biznotify;

import pro.simba.data.executor.IoThread;
import pro.simba.data.executor.JobExecutor;
import pro.simba.data.repository.BizNotifyDataRepository;
import pro.simba.domain.executor.PostExecutionThread;
import pro.simba.domain.executor.ThreadExecutor;
import pro.simba.domain.interactor.UseCase;
import pro.simba.domain.repository.BizNotifyRepository;
import pro.simba.imsdk.handler.result.NotificationsResult;

import rx.Observable;

public class GetNotifications extends UseCase<NotificationsResult, Void>{

    private BizNotifyRepository bizNotifyRepository;

    public GetNotifications(BizNotifyRepository bizNotifyRepository, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        this.bizNotifyRepository = bizNotifyRepository;
    }

    public GetNotifications() {
        super(JobExecutor.getInstance(), IoThread.getInstance());
        this.bizNotifyRepository = new BizNotifyDataRepository();
    }

    @Override
    protected Observable<NotificationsResult> buildUseCaseObservable(Void unused) {
        return bizNotifyRepository.getNotifications();
    }

}
