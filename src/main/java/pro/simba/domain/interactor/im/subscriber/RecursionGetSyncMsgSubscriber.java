/*
 * Syncs one session's history page by page. Each successful page is appended to a list shared by
 * all subscribers in the chain, and the earliest message timestamp on the page becomes the next
 * request's upper bound. A new request with a fresh subscriber is issued while pages stay full or
 * the server reports more. When the chain stops, the last subscriber delivers the whole
 * accumulated list at once, counts the latch down and stores the session timestamp.
 */
package pro.simba.domain.interactor.im.subscriber;

import cn.calnotra.activity.R;
import cn.calnotra.application.SimbaApplication;

import com.apkfuns.logutils.LogUtils;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

import pro.simba.domain.exception.UserLogoutException;
import pro.simba.domain.interactor.im.sync.GetSyncMessage;
import pro.simba.domain.notify.OnReceivedMessageHandler;
import pro.simba.imsdk.handler.result.GetSyncMsgResult;
import pro.simba.imsdk.types.MessageItem;
import pro.simba.imsdk.types.SessionType;

public class RecursionGetSyncMsgSubscriber extends GetSyncMsgSubscriber {

    /**
     * The first constructor replaces this list with the caller's, so every link of a chain appends
     * to the same list; the second constructor keeps a new empty one.
     */
    ArrayList<MessageItem> allList = new ArrayList<>();

    public RecursionGetSyncMsgSubscriber(CountDownLatch countDownLatch, ArrayList<MessageItem> allList, SessionType sessionType, int sessionid,
                                         long beginTimestamp, long endTimestamp) {
        super(countDownLatch, sessionType, sessionid, beginTimestamp, endTimestamp);
        this.allList = allList;
    }

    public RecursionGetSyncMsgSubscriber(CountDownLatch countDownLatch, SessionType sessionType, int sessionid,
                                         long beginTimestamp, long endTimestamp) {
        super(countDownLatch, sessionType, sessionid, beginTimestamp, endTimestamp);
    }

    @Override
    public void onCompleted() {
        super.onCompleted();
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        LogUtils.i(String.format("getSyncMsg fail,sessionType=%s,sessionid=%s", sessionType, sessionid));
        if(countDownLatch != null) {
            countDownLatch.countDown();
        }

        // Besides the parent's error handling, whatever the chain gathered so far is still
        // delivered and the timestamp stored, unless the error is a logout or the list is null.
        if(allList != null && !(e instanceof UserLogoutException)){
            OnReceivedMessageHandler.onReceivedSyncMessages(allList);
            saveSessionTimeStamp();
        }
    }

    @Override
    public void onNext(GetSyncMsgResult getSyncMsgResult) {

        // A cancelled subscriber stops without delivering anything, but still counts the latch
        // down.
        if (isCancel()) {
            if(countDownLatch != null) {
                countDownLatch.countDown();
            }
            return;
        }

        // Extra logging for session id 10000 only.
        if(sessionid == 10000) {
            LogUtils.i(" beginTimestamp=%s, endTimestamp=%s",beginTimestamp, endTimestamp);
        }

        if (getSyncMsgResult != null && getSyncMsgResult.getResultCode() == 200) {

            long beginTimestampTemp = beginTimestamp;
            if (getSyncMsgResult.getMessages() != null) {
                allList.addAll(getSyncMsgResult.getMessages());
                for (MessageItem msg : getSyncMsgResult.getMessages()) {
                    // Finds the oldest timestamp on the page. For example, with beginTimestamp
                    // 1000, endTimestamp 100 and a page whose messages run from 900 down to 500,
                    // the result is 500.
                    if (beginTimestampTemp > msg.getTimestamp()) {
                        beginTimestampTemp = msg.getTimestamp();
                    }
                }
            }

            //进行递归 beginTimestampTemp != beginTimestamp 避免死循环
            if (beginTimestampTemp > endTimestamp && beginTimestampTemp != beginTimestamp && getSyncMsgResult.getMessages() != null && getSyncMsgResult.getMessages().size() > 0
                    && (getSyncMsgResult.getMessages().size() == 50 || getSyncMsgResult.isHasMore())) {

                int count = 0;

                //user 处理
                if (sessionid > 90000 && allList.size() < SimbaApplication.mContext.getResources().getInteger(R.integer.get_session_max)) {
                    count = SimbaApplication.mContext.getResources().getInteger(R.integer.get_session_max) - allList.size();
                    if (count > 50) {
                        count = 50;
                    }
                    //群聊
                } else if (sessionid <= 90000) {
                    count = 50;
                }

                if (count > 0) {

                    if(sessionid == 10000) {
                        LogUtils.i(" beginTimestampTemp=%s, endTimestamp=%s",beginTimestampTemp, endTimestamp);
                    }

                    // The count is at most 50, so the byte cast never overflows.
                    new GetSyncMessage().execute(new RecursionGetSyncMsgSubscriber(
                                    countDownLatch, allList, sessionType, sessionid, beginTimestampTemp, endTimestamp),
                            GetSyncMessage.Params.fromParams(sessionid, sessionType, beginTimestampTemp, endTimestamp, (byte) count));
                    // This subscriber returns without delivering, counting down or saving; the new
                    // subscriber owns the rest of the chain.
                    beginTimestamp = beginTimestampTemp;
                    return;
                }
            }
        }

        // Reached on a null or non-200 result, or when no further page is requested. It delivers
        // the whole list, not just this page, and saveSessionTimeStamp stores this subscriber's
        // beginTimestamp, which in a chained subscriber is the lower bound reached by the previous
        // page.
        if (!isCancel()) {
            OnReceivedMessageHandler.onReceivedSyncMessages(allList);
            if(countDownLatch != null) {
                countDownLatch.countDown();
            }
            saveSessionTimeStamp();
        }
    }
}
