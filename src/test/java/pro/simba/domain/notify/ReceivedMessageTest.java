/*
 * Each test starts the app host and signs Alice in, waiting for a code 200 login event and a
 * further second of app time. The IM server then sends from Bob, and the test polls the message
 * database, the notification and vibrator shadows or the unread queue. A read badge and network
 * changes go straight to the notify handler that AotSDKApplicationLogic holds. After each test the
 * sticky events and the current chat contact are cleared so neither reaches the next test.
 */
package pro.simba.domain.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;

import cn.calnotra.activitys.chat.ChatActivity;
import cn.calnotra.bean.ChatContactBean;
import cn.calnotra.bean.ImSdkLoginEvent;
import cn.calnotra.data.CurrentChatData;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.im.com.AotImCom;
import cn.calnotra.im.msg.MsgQueue;
import cn.calnotra.im.push.ImLoginStatusManager;
import cn.calnotra.notification.NotificationMsg;
import cn.calnotra.util.MsgPromptUtil;
import cn.calnotra.util.SharePrefs;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import launcher.AppHost;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pro.simba.AotSDKApplicationLogic;
import pro.simba.db.message.bean.MessageItemTable;
import pro.simba.domain.manager.login.LoginManager;
import pro.simba.imsdk.handler.result.RecentSessionUpdateResult;
import pro.simba.imsdk.service.handler.ImSdkNotifyHandler;
import pro.simba.imsdk.standin.ImServer;
import pro.simba.imsdk.types.NetworkStatus;
import pro.simba.imsdk.types.RecentSessionOption;
import pro.simba.imsdk.types.RecentSessionType;
import pro.simba.imsdk.types.MessageType;
import pro.simba.imsdk.types.SessionType;

/**
 * Messages that another account sends while this one is signed in: the SDK's notice reaches
 * ImSdkNotifyHandlerImpl, which turns it into a chat row and a notification.
 */
@RunWith(RobolectricTestRunner.class)
public class ReceivedMessageTest {

    private static final int ALICE = 10000001;
    private static final int BOB = 10000002;
    private static final int CAROL = 10000003;

    private AppHost host;
    private Application app;

    @Before
    public void aliceSignsIn() throws Exception {
        app = RuntimeEnvironment.getApplication();
        host = AppHost.start();
        host.run(500);
        LoginManager.getInstance().userLogin("13800000001", "alice123");
        ImSdkLoginEvent login = until(() -> EventBus.getDefault().getStickyEvent(ImSdkLoginEvent.class));
        assertEquals(200, login.code);
        host.run(1000);
    }

    /**
     * CurrentChatData would otherwise keep Carol as the open chat into later tests.
     */
    @After
    public void clearEvents() {
        EventBus.getDefault().removeAllStickyEvents();
        CurrentChatData.getInstance().clear();
    }

    @Test
    public void aMessageFromBobBecomesAChatRowAndANotificationThatOpensTheChat() throws Exception {
        ImServer.get().sendFrom("bob-1", BOB, ALICE, SessionType.SESSION_TYPE_USER, MessageType.MSGTYPE_MSG, "Hello Alice");

        // The message id given to sendFrom is the key used to find the stored row.
        MessageItemTable row = until(() -> DaoFactory.getInstance().getMessageItemDao().searchByMsgid("bob-1"));
        assertEquals("Hello Alice", row.getContent());

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The chat notification is posted under CHATNOTIFITAG; its content intent is the one a tap
        // would fire.
        Notification notification = until(() -> shadowOf(manager).getNotification(NotificationMsg.CHATNOTIFITAG));
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(ChatActivity.class.getName(), tap.getComponent().getClassName());
        // The tap opens the chat with the sender, whose id travels in the userid extra.
        assertEquals(BOB, tap.getLongExtra("userid", 0));
    }

    @Test
    public void aMessageFromBobWhileTheChatWithCarolIsOpenStillVibrates() throws Exception {
        // The app vibrates at most once per 2 s, and an earlier test's message may have just done so.
        Field lastVibration = MsgPromptUtil.class.getDeclaredField("preVibratortime");
        lastVibration.setAccessible(true);
        // The field is static, hence the null target; zero makes the last vibration look long
        // past.
        lastVibration.setLong(null, 0L);
        // As the chat screen marks its contact while it is in front.
        CurrentChatData.getInstance().setCurrentChatContact(new ChatContactBean(CAROL, 1));
        ImServer.get().sendFrom("bob-5", BOB, ALICE, SessionType.SESSION_TYPE_USER, MessageType.MSGTYPE_MSG, "Over here");

        // A vibration time above zero shows that a vibration was started.
        until(() -> shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds() > 0 ? true : null);
    }

    @Test
    public void aRecallReplacesTheMessageWithANoticeOfWhoTookItBack() throws Exception {
        long sentAt = ImServer.get().sendFrom("bob-2", BOB, ALICE, SessionType.SESSION_TYPE_USER, MessageType.MSGTYPE_MSG, "Wrong chat");
        until(() -> DaoFactory.getInstance().getMessageItemDao().searchByMsgid("bob-2"));

        // The recall reuses the id bob-2 and carries the original send time as ori_ts.
        ImServer.get().sendFrom("bob-2", BOB, ALICE, SessionType.SESSION_TYPE_USER, MessageType.MSGTYPE_RECALL_MSG,
                "{\"ori_ts\":" + sentAt + "}");

        MessageItemTable notice = until(() -> {
            MessageItemTable row = DaoFactory.getInstance().getMessageItemDao().searchByMsgid("bob-2");
            // The row for bob-2 already exists before the recall, so the wait looks for the recall
            // text in its content rather than for the row itself.
            return row != null && row.getContent().contains("撤回") ? row : null;
        });
        assertEquals("\"Bob\"撤回了一条消息", notice.getContent());
    }

    @Test
    public void messagesThatArriveDuringALoginWaitForItsEnd() throws Exception {
        // A quick re-login (as after a dropped connection) is under way when Bob's message comes.
        ImLoginStatusManager.getInstance().setIsLogining(true);
        ImServer.get().sendFrom("bob-3", BOB, ALICE, SessionType.SESSION_TYPE_USER, MessageType.MSGTYPE_MSG, "Are you there?");
        host.run(1000);
        // While the logging-in flag is set the message is held, so after a second of app time no
        // row exists.
        assertNull(DaoFactory.getInstance().getMessageItemDao().searchByMsgid("bob-3"));

        // The quick login ends the login under way, and the held message is stored after it.
        LoginManager.getInstance().quickUserLogin(GlobalVarData.getInstance().getAccount());

        assertEquals("Are you there?", until(() -> DaoFactory.getInstance().getMessageItemDao().searchByMsgid("bob-3")).getContent());
    }

    @Test
    public void aSessionReadOnAnotherDeviceIsNoLongerUnreadHere() throws Exception {
        ChatContactBean bob = new ChatContactBean(BOB, 1);
        ImServer.get().sendFrom("bob-4", BOB, ALICE, SessionType.SESSION_TYPE_USER, MessageType.MSGTYPE_MSG, "Seen it?");
        // This very message is stored and waits in the unread queue (a count alone may be met by another one).
        until(() -> DaoFactory.getInstance().getMessageItemDao().searchByMsgid("bob-4") != null
                && MsgQueue.getInstance().getMsgCount(bob) > 0 ? true : null);

        RecentSessionUpdateResult read = new RecentSessionUpdateResult();
        read.setSessionId(BOB);
        read.setSessionType(RecentSessionType.USER);
        read.setSessionOption(RecentSessionOption.CLEAR_BADGE);
        // The badge clear is handed straight to the notify handler, without the server.
        AotSDKApplicationLogic.getInstance().getSdkNotifyHandler().onRecentSessionUpdate(read);

        // Asserted without waiting: the count is zero as soon as the handler returns.
        assertEquals(0, MsgQueue.getInstance().getMsgCount(bob));
    }

    @Test
    public void aDroppedConnectionGoesOfflineAndTheReturnOfTheNetworkSignsInAgain() throws Exception {
        ImSdkNotifyHandler handler = AotSDKApplicationLogic.getInstance().getSdkNotifyHandler();
        // As the main screen does once it has opened for the signed-in account.
        SharePrefs.setAutoLogin(app, true);
        // Alice's sign-in in the setup left the app online.
        assertTrue(AotImCom.getInstance().isOnLine());

        handler.onNetworkStatusUpdate(NetworkStatus.DISCONNECT);
        assertFalse(AotImCom.getInstance().isOnLine());
        // The disconnect is also posted as a sticky NetworkStatus event, so it can still be read
        // after the notice has passed.
        assertEquals(NetworkStatus.DISCONNECT, EventBus.getDefault().getStickyEvent(NetworkStatus.class));

        handler.onNetworkStatusUpdate(NetworkStatus.CONNECTED);
        // After the CONNECTED notice the app becomes online again only after some app time, so the
        // test polls for it.
        until(() -> AotImCom.getInstance().isOnLine() ? true : null);
    }

    /**
     * Calls the value, running the app 100 ms between calls, until it is non-null or 20 s have
     * passed; a null at the deadline fails the assert.
     */
    private <T> T until(Callable<T> value) throws Exception {
        long deadline = System.currentTimeMillis() + 20000;
        T result = value.call();
        while (result == null && System.currentTimeMillis() < deadline) {
            host.run(100);
            result = value.call();
        }
        assertNotNull(result);
        return result;
    }
}
