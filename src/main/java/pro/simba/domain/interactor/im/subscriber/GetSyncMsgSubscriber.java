/*
 * Receives the result of a message-sync request for one session. On result code 200 it hands the
 * messages to the received-message handler and then records the session's timestamp. Each onNext
 * or onError call counts the optional latch down once, so a caller waiting on it learns that this
 * session's sync has ended, whether it succeeded, failed or was cancelled.
 */
package pro.simba.domain.interactor.im.subscriber;

import com.apkfuns.logutils.LogUtils;

import java.util.concurrent.CountDownLatch;

import pro.simba.domain.interactor.DefaultSubscriber;
import pro.simba.domain.manager.message.SessionTimeStampManager;
import pro.simba.domain.notify.OnReceivedMessageHandler;
import pro.simba.imsdk.handler.result.GetSyncMsgResult;
import pro.simba.imsdk.types.SessionType;

public class GetSyncMsgSubscriber extends DefaultSubscriber<GetSyncMsgResult> {


    /**
     * 开始同步的时间
     */
    protected long endTimestamp;

    /**
     * 本次同步最后的时间
     */
    protected long beginTimestamp;

    /**
     * 会话类型
     */
    protected SessionType sessionType;

    /**
     * 会话id
     */
    protected int sessionid;

    /**
     * May be null, in which case every path skips the countdown but otherwise behaves the same.
     */
    CountDownLatch countDownLatch;

    public GetSyncMsgSubscriber(CountDownLatch countDownLatch, SessionType sessionType, int sessionid, long beginTimestamp, long endTimestamp) {
        this.endTimestamp = endTimestamp;
        this.beginTimestamp = beginTimestamp;
        this.sessionType = sessionType;
        this.sessionid = sessionid;
        this.countDownLatch = countDownLatch;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        // An error delivers no messages and stores no timestamp; only the latch is released.
        LogUtils.i(String.format("getSyncMsg fail,sessionType=%s,sessionid=%s", sessionType, sessionid));
        e.printStackTrace();
        if(countDownLatch != null) {
            countDownLatch.countDown();
        }
    }

    @Override
    public void onNext(GetSyncMsgResult getSyncMsgResult) {
        super.onNext(getSyncMsgResult);
        LogUtils.v(String.format("getSyncMsg succee,sessionType=%s,sessionid=%s,isHasMore = %s,beginTimestamp=%s,endTimestamp=%s", sessionType, sessionid, getSyncMsgResult != null && getSyncMsgResult.isHasMore(), beginTimestamp, endTimestamp));
        // Only result code 200 delivers the messages and stores the timestamp; a null result or
        // any other code only counts the latch down.
        if(getSyncMsgResult != null && getSyncMsgResult.getResultCode() == 200) {
            OnReceivedMessageHandler.onReceivedSyncMessages(getSyncMsgResult.getMessages());
            saveSessionTimeStamp();
        } else if (countDownLatch != null) {
            countDownLatch.countDown();
        }
    }

    /**
     * Called only after a successful page, so the countdown here takes the place of the one in
     * onNext's else branch. When isCancel() reports true, the store is skipped but the latch is
     * still released.
     */
    protected void saveSessionTimeStamp() {
        // A cancelled subscriber does not save the timestamp but still counts the latch down.
        if (isCancel()) {
            if (countDownLatch != null) {
                countDownLatch.countDown();
            }
            return ;
        }
        if (sessionType != null) {
            // The value stored is beginTimestamp, not endTimestamp, keyed by session id and the
            // numeric session type; a null type skips the save but not the countdown.
            SessionTimeStampManager.getInstance().save(sessionid, sessionType.getValue(), beginTimestamp);
        }
        if (countDownLatch != null) {
            countDownLatch.countDown();
        }

    }
}
