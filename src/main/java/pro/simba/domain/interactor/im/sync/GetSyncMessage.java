/*
 * Fetches sync messages for one session between two timestamps as a UseCase that yields
 * GetSyncMsgResult. buildUseCaseObservable issues a GetSyncMessageRequest, turns a fixed set of
 * result codes into an EmptyResultException error, and then lets RetryWithDelay resubscribe on any
 * error. Params is built through fromParams and carries all five request arguments in the order
 * the request takes them.
 */
package pro.simba.domain.interactor.im.sync;

import pro.simba.data.executor.IoThread;
import pro.simba.data.executor.JobExecutor;
import pro.simba.domain.executor.PostExecutionThread;
import pro.simba.domain.executor.ThreadExecutor;
import pro.simba.domain.interactor.UseCase;
import pro.simba.imsdk.handler.result.GetSyncMsgResult;
import pro.simba.imsdk.request.service.RetryWithDelay;
import pro.simba.imsdk.request.service.imservice.GetSyncMessageRequest;
import pro.simba.imsdk.rx.exception.EmptyResultException;
import pro.simba.imsdk.types.SessionType;

import rx.Observable;
import rx.exceptions.Exceptions;
import rx.functions.Action1;

/**
 * 功能描述:获取同步消息
 */
public class GetSyncMessage extends UseCase<GetSyncMsgResult, GetSyncMessage.Params> {

    /**
     * The default wiring matches GetSessionList, with the JobExecutor singleton for the work and
     * the IoThread singleton for delivery.
     */
    public GetSyncMessage() {
        super(JobExecutor.getInstance(), IoThread.getInstance());
    }

    public GetSyncMessage(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
    }

    /**
     * retryWhen comes after doOnNext, so an EmptyResultException raised for a listed code is seen
     * by retryWhen and retried like any transport error, under a RetryWithDelay built with 3 and
     * 500. If retryWhen sat above doOnNext, those codes would fail at once without a retry.
     */
    @Override
    protected Observable<GetSyncMsgResult> buildUseCaseObservable(Params params) {

        return new GetSyncMessageRequest().getSyncMessage(params.sessionId, params.sessionType, params.beginTimestamp, params.endTimestamp, params.maxCount)
                .doOnNext(new Action1<GetSyncMsgResult>() {
                    @Override
                    public void call(GetSyncMsgResult getSyncMsgResult) {
                        // Any code not in the list, whether it means success or another failure,
                        // passes through unchanged to the subscriber.
                        int code = getSyncMsgResult.getResultCode();
                        if (code == 2003 || code == 2508
                                || code == 2509 || code == 2510
                                || code == 2513 || code == 2514) {
                            // Exceptions.propagate rethrows the exception as a RuntimeException,
                            // wrapping it if it is checked, and RxJava turns that into onError in
                            // place of emitting this result.
                            throw Exceptions.propagate(new EmptyResultException());
                        }
                    }
                }).retryWhen(new RetryWithDelay(3, 500));
    }

    /**
     * Holds the request arguments. The private constructor makes fromParams the factory, and all
     * fields remain public and mutable.
     */
    public static class Params {


        public int sessionId;
        public SessionType sessionType;
        public long beginTimestamp;
        public long endTimestamp;
        /**
         * The field is a byte, so a count above 127 wraps when it is cast: (byte) 200 is -56.
         */
        public byte maxCount;

        private Params(int sessionId, SessionType sessionType, long beginTimestamp, long endTimestamp, byte maxCount) {
            this.sessionId = sessionId;
            this.sessionType = sessionType;
            this.beginTimestamp = beginTimestamp;
            this.endTimestamp = endTimestamp;
            this.maxCount = maxCount;
        }


        public static Params fromParams(int sessionId, SessionType sessionType, long beginTimestamp, long endTimestamp, byte maxCount) {
            return new Params(sessionId, sessionType, beginTimestamp, endTimestamp, maxCount);
        }
    }
}
