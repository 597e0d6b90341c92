/*
 * Tests messaging and session features end to end on SdkSession: messages are built as Alice's
 * chat screen builds them and sent through MessageManager, then read from Bob's side after
 * switchTo. Badges and pinning are set through RecentSessionMaintainManager and checked in the
 * session list once the one-second repeat window has passed. The device test polls a global flag
 * that follows the PC's online state. The history test pages roaming messages through a listener
 * and then reads file records and makes the push subscription calls. send, text and message build
 * and deliver every message, and withAlice picks Alice's session out of a list answer.
 */
package pro.simba.imsdk.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.calnotra.bean.ChatContactBean;
import cn.calnotra.bean.SimbaChatMessage;
import cn.calnotra.com.RoamingMessageQueryHelper;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.im.protocol.OfflineFileMsgBodyBean;
import pro.simba.AotImClient;
import pro.simba.domain.interactor.im.sync.GetSessionList;
import pro.simba.domain.manager.message.MessageManager;
import pro.simba.domain.manager.message.RecentSessionMaintainManager;
import pro.simba.imsdk.handler.result.GetOfflineFileRecordResult;
import pro.simba.imsdk.handler.result.GetSessionListResult;
import pro.simba.imsdk.request.service.imservice.ChangeStatusRequest;
import pro.simba.imsdk.request.service.imservice.GetFileRecordTotalRequest;
import pro.simba.imsdk.request.service.imservice.KickoutDeviceRequest;
import pro.simba.imsdk.request.service.imservice.SubscribePushByOtherRequest;
import pro.simba.imsdk.request.service.imservice.UnSubscribePushByOtherRequest;
import pro.simba.imsdk.types.DeviceType;
import pro.simba.imsdk.types.FileListType;
import pro.simba.imsdk.types.IMStatus;
import pro.simba.imsdk.types.RecentSessionInfo;
import pro.simba.imsdk.types.RecentSessionType;
import pro.simba.imsdk.types.SessionType;

/**
 * Sending, the session list, clearing badges and pinning; signing out the PC;
 * roaming history, file records, push subscription; through IMService.
 */
@RunWith(RobolectricTestRunner.class)
public class IMServiceTest {
    private SdkSession session;

    @Before
    public void start() {
        session = new SdkSession();
    }

    @Test
    public void readMessagesClearTheBadgeAndAPinnedSessionStaysPinned() {
        session.login(SdkSession.ALICE);
        send(text("Lunch?"));
        // Two unread messages give Bob's session with Alice the badge of 2 checked below.
        send(text("At noon"));
        session.switchTo(SdkSession.BOB);
        // fromParams(0) is passed as given; the list must hold a user session with Alice whose
        // badge counts both messages.
        assertEquals(2, withAlice(session.ok(new GetSessionList(), GetSessionList.Params.fromParams(0))).getBadge());

        // What ChatActivity tells the server once Bob has read them, and the "pin" switch.
        ChatContactBean contact = new ChatContactBean(SdkSession.ALICE_NUMBER, 1);
        // The contact uses type 1, the same contact type message() gives every message.
        RecentSessionMaintainManager.clearBadgeContact(contact);
        // This is a toggle, so the pin assertion below holds only because the session starts
        // unpinned.
        RecentSessionMaintainManager.toggleSetTopStatus(contact);
        // 1100 ms lets both changes reach the server and passes the SDK's one-second repeat window
        // before the list is read again.
        session.run(1100);

        GetSessionListResult sessions = session.ok(new GetSessionList(), GetSessionList.Params.fromParams(0));
        assertEquals(0, withAlice(sessions).getBadge());
        // Pinned sessions come in their own list, where Alice must be first.
        assertEquals(SdkSession.ALICE_NUMBER, sessions.getFixStickList().get(0).getSessionId());
    }

    @Test
    public void signingOutThePcIsHeardBack() {
        session.login(SdkSession.ALICE);
        // Alice's PC is signed in; MultiDeviceActivity's "sign out the PC".
        session.until(() -> GlobalVarData.getInstance().isOnlinePC ? true : null);
        session.ok(new KickoutDeviceRequest().kickoutDevice(DeviceType.DEVICE_TYPE_WINDOWS));
        // The kick answer can arrive before the flag changes, so the test waits again, this time
        // for isOnlinePC to fall.
        session.until(() -> GlobalVarData.getInstance().isOnlinePC ? null : true);
        // The presence this device shows is answered too.
        session.ok(new ChangeStatusRequest().changeStatus(IMStatus.IMSTATUS_BUSY));
    }

    @Test
    public void historyFilesAndPushSubscription() {
        session.login(SdkSession.ALICE);
        send(text("The plan is attached"));
        // A message of type 7 carrying an offline file body; its file name is what the record list
        // must return later.
        SimbaChatMessage file = message(7);
        OfflineFileMsgBodyBean body = new OfflineFileMsgBodyBean();
        body.filename = "plan.pdf";
        body.filepath = "http://127.0.0.1/files/plan.pdf";
        body.filesize = 2048;
        file.setOfflineFileBody(body);
        send(file);
        session.switchTo(SdkSession.BOB);

        // RoamingMsgActivity pages through the history with Alice.
        List<SimbaChatMessage> history = new ArrayList<>();
        RoamingMessageQueryHelper roaming = new RoamingMessageQueryHelper();
        roaming.setSessionid(SdkSession.ALICE_NUMBER);
        // Failures become AssertionError inside the callback, and each successful page is appended
        // to history.
        roaming.initUser("", (byte) 20, new RoamingMessageQueryHelper.SearchRoamingMessageListener() {
            @Override
            public void searchFailure(int code, String describe) {
                throw new AssertionError(code + " " + describe);
            }

            @Override
            public void searchSuccee(List<SimbaChatMessage> msgList, int index) {
                history.addAll(msgList);
            }
        });
        roaming.startSearch();
        // Waits only for the first non-empty delivery; two messages must have arrived in it.
        session.until(() -> history.isEmpty() ? null : true);
        assertEquals(2, history.size());
        // The text sent first comes first in the history.
        assertEquals("The plan is attached", history.get(0).mContent);

        // OfflineFileFragment's "received" list.
        GetOfflineFileRecordResult files = session.ok(new GetFileRecordTotalRequest().getFileRecordTotal(SessionType.SESSION_TYPE_USER,
                FileListType.TOTAL_RECEIVE, 20, 0, -1, true));
        // The first received record must be the file Alice sent.
        assertEquals("plan.pdf", files.getFiles().get(0).getFileName());

        // MultiDeviceActivity and SoundActivity change how pushes come.
        session.ok(new SubscribePushByOtherRequest().subscribePushByOther(GlobalVarData.getInstance().getCurrentSimbaIdStr(),
                "com.rmzxonline.activity", true, 0, 0, true, false));
        session.ok(new UnSubscribePushByOtherRequest().unSubscribePushByOther());
    }

    private static SimbaChatMessage text(String text) {
        SimbaChatMessage msg = message(1);
        msg.mContent = text;
        return msg;
    }

    /** A message from Alice to Bob as the chat screen makes it. */
    private static SimbaChatMessage message(int type) {
        SimbaChatMessage msg = new SimbaChatMessage();
        // Each message takes a fresh id from the client, so the two sends in a test do not share
        // one.
        msg.msgid = AotImClient.getInstance().makeUniqueMsgId();
        msg.mMsgType = type;
        msg.mContactType = 1;
        // The session is Bob's number, seen from Alice as sender.
        msg.mSessionid = SdkSession.BOB_NUMBER;
        msg.mFromId = SdkSession.ALICE_NUMBER;
        return msg;
    }

    /** Sends as ChatActivity does and waits until the server has it. */
    private void send(SimbaChatMessage msg) {
        // sendChatMessage must accept the message; 500 ms of looper turns then let it reach the
        // server before the next step.
        assertTrue(MessageManager.sendChatMessage(msg));
        session.run(500);
    }

    private static RecentSessionInfo withAlice(GetSessionListResult sessions) {
        for (RecentSessionInfo s : sessions.getSessionList()) {
            // Both the number and the USER session type must match.
            if (s.getSessionId() == SdkSession.ALICE_NUMBER && s.getSessionType() == RecentSessionType.USER) return s;
        }
        // Fails the test when the list has no user session with Alice.
        throw new AssertionError("no session with Alice");
    }
}
