/*
 * Wraps one GetSessionListRequest call, keyed by a single timestamp, as a UseCase that yields a
 * GetSessionListResult. Callers build a Params through fromParams, and buildUseCaseObservable
 * turns it into the request observable. Errors from that observable are resubscribed through
 * RetryWithDelay.
 */
package pro.simba.domain.interactor.im.sync;

import pro.simba.data.executor.IoThread;
import pro.simba.data.executor.JobExecutor;
import pro.simba.domain.executor.PostExecutionThread;
import pro.simba.domain.executor.ThreadExecutor;
import pro.simba.domain.interactor.UseCase;
import pro.simba.imsdk.handler.result.GetSessionListResult;
import pro.simba.imsdk.request.service.RetryWithDelay;
import pro.simba.imsdk.request.service.imservice.GetSessionListRequest;

import rx.Observable;

/**
 * 功能描述:获取会话列表
 */
public class GetSessionList extends UseCase<GetSessionListResult, GetSessionList.Params> {

    /**
     * Default wiring uses the JobExecutor singleton as the thread executor and the IoThread
     * singleton as the post-execution thread, where the user use cases post to UIThread.
     */
    public GetSessionList() {
        super(JobExecutor.getInstance(), IoThread.getInstance());
    }

    public GetSessionList(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
    }

    /**
     * Only the timestamp is read from params, so a null params fails here with a
     * NullPointerException. On error, retryWhen resubscribes to the request observable as the
     * RetryWithDelay built with 5 and 500 directs, and the error reaches the subscriber once that
     * handler emits an error itself.
     */
    @Override
    protected Observable<GetSessionListResult> buildUseCaseObservable(Params params) {
        return new GetSessionListRequest().getSessionList(params.lastMsgTimestamp).retryWhen(new RetryWithDelay(5, 500));
    }

    /**
     * The private constructor leaves fromParams as the only way to create one, but the timestamp
     * field stays public and can be changed afterwards.
     */
    public static class Params {
        public long lastMsgTimestamp;

        private Params(long lastMsgTimestamp) {
            this.lastMsgTimestamp = lastMsgTimestamp;
        }




        public static Params fromParams(long lastMsgTimestamp){
            return new Params(lastMsgTimestamp);
        }
    }
}
