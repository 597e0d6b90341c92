/*
 * Handles the session list returned after login: for each listed session it either removes the
 * local contact, skips it, or starts a paged message sync, then waits on a shared latch until
 * every session is accounted for or the timeout passes. Afterwards it marks server-pinned sessions
 * as top in the local contact list and posts a GetSessionListEvent carrying the result code, so
 * the event follows the sync. The waiting blocks the thread that delivers onNext.
 */
package pro.simba.domain.interactor.im.subscriber;

import cn.calnotra.bean.ChatContactBean;
import cn.calnotra.data.ChatContactData;

import com.apkfuns.logutils.LogUtils;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import pro.simba.data.source.im.mapper.SessionTypeMapper;
import pro.simba.domain.interactor.DefaultSubscriber;
import pro.simba.domain.interactor.im.sync.GetSyncMessage;
import pro.simba.domain.manager.message.RecentSessionMaintainManager;
import pro.simba.domain.manager.message.SessionTimeStampManager;
import pro.simba.imsdk.handler.result.GetSessionListResult;
import pro.simba.imsdk.types.FixStickInfo;
import pro.simba.imsdk.types.RecentSessionInfo;
import pro.simba.imsdk.types.RecentSessionSyncType;
import pro.simba.imsdk.types.SessionType;

/**
 * 登录后拉取有新消息的会话：逐个会话从本地最后的消息时间同步到会话最新的消息，
 * 同步服务端的置顶，全部完成后发出 GetSessionListEvent
 */
public class GetSessionListSubscriber extends DefaultSubscriber<GetSessionListResult> {

    /**
     * 每页同步的消息数
     */
    private static final byte PAGE_COUNT = 50;

    /**
     * 等待所有会话同步完成的最长时间
     */
    private static final long SYNC_TIMEOUT_SECONDS = 120;

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        // Posts -1 so listeners waiting for the event are released even when the request fails.
        EventBus.getDefault().post(new GetSessionListEvent(-1));
    }

    @Override
    public void onNext(GetSessionListResult result) {
        super.onNext(result);
        // A null result posts no event at all.
        if (result == null) {
            return;
        }
        // Any other code skips the sync and pinning but is still posted.
        if (result.getResultCode() == 200) {
            syncSessions(result.getSessionList());
            fixSticks(result.getFixStickList());
        }
        EventBus.getDefault().post(new GetSessionListEvent(result.getResultCode()));
    }

    /**
     * The latch starts at the number of sessions; each branch below must count down once, directly
     * or through the RecursionGetSyncMsgSubscriber it is given, or the wait runs until the
     * timeout.
     */
    private void syncSessions(List<RecentSessionInfo> sessions) {
        if (sessions == null || sessions.isEmpty()) {
            return;
        }
        CountDownLatch countDownLatch = new CountDownLatch(sessions.size());
        for (RecentSessionInfo session : sessions) {
            // Cancelling returns at once without waiting, leaving syncs already started running.
            if (isCancel()) {
                return;
            }
            int sessionType = SessionTypeMapper.transform(session.getSessionType());
            ChatContactBean contact = new ChatContactBean(session.getSessionId(), sessionType);
            if (session.getSyncType() == RecentSessionSyncType.SessionSync_Remove) {
                // The session was removed on another device.
                ChatContactData.getInstance().removeContact(contact);
                countDownLatch.countDown();
                continue;
            }
            SessionType type = SessionType.findByValue(sessionType);
            long beginTimestamp = session.getTimestamp();
            long endTimestamp = SessionTimeStampManager.getInstance().getTimestamp(session.getSessionId(), type.getValue());
            // Example: server time 1500 and stored time 1000 sync the range between them; server
            // time 1000 with a stored time of 1000 or later is skipped.
            if (type == SessionType.SESSION_TYPE_UNKNOWN || beginTimestamp <= endTimestamp) {
                // Nothing newer than what is stored locally.
                countDownLatch.countDown();
                continue;
            }
            // Pages backwards from the session's newest message down to the stored time.
            new GetSyncMessage().execute(
                    new RecursionGetSyncMsgSubscriber(countDownLatch, type, session.getSessionId(), beginTimestamp, endTimestamp),
                    GetSyncMessage.Params.fromParams(session.getSessionId(), type, beginTimestamp, endTimestamp, PAGE_COUNT));
        }
        try {
            // On timeout only a warning is logged; pinning and the event still follow.
            if (!countDownLatch.await(SYNC_TIMEOUT_SECONDS, TimeUnit.SECONDS)) {
                LogUtils.w("getSessionList: sync not finished in time");
            }
        } catch (InterruptedException e) {
            // Restores the interrupt flag so callers can still see it.
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Only pins: a session already on top or absent from the local list is left alone, and no
     * local top status is removed here.
     */
    private void fixSticks(List<FixStickInfo> fixSticks) {
        if (fixSticks == null) {
            return;
        }
        for (FixStickInfo fixStick : fixSticks) {
            ChatContactBean contact = new ChatContactBean(fixStick.getSessionId(), SessionTypeMapper.transform(fixStick.getSessionType()));
            ChatContactBean listed = ChatContactData.getInstance().getContact(contact);
            if (listed != null && !listed.getIsTop()) {
                RecentSessionMaintainManager.toggleSetTopStatusBy(listed, true);
            }
        }
    }
}
