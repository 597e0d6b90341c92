/*
 * Talks to MessengerService the way another process would: a Messenger wraps the binder from
 * onBind, requests go in as Messages with a what code, and replies come back through a replyTo
 * Messenger on the main looper. Setup starts the host, waits for the database, logs in, and waits
 * until the current user and company are set. Requests that send no reply are checked through
 * EventBus sticky events, and clearEvents removes those after each test so none carries over.
 * idleUntil is the shared wait: it polls a Callable while advancing the looper until it gets a
 * non-null value or 25 seconds pass.
 */
package cn.calnotra.activitys.plusapp.messagerservice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import cn.calnotra.activitys.event.ShowPermissionDialogEvent;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.im.com.AotImCom;
import cn.calnotra.login.LoginProxy;

import com.brameto.model.event.CircleMsgEvent;
import com.quareto.sociax.t4.model.ModelNotification;

import java.time.Duration;
import java.util.concurrent.Callable;

import launcher.AppHost;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pro.simba.data.source.DataBaseManager;

/**
 * The messenger service's answers to the social (sns) process: the sign-in data, the user's
 * face and sign, the user's enterprises, the circle's unread counts for the main screen, and the
 * floating-window permission alert.
 */
@RunWith(RobolectricTestRunner.class)
public class MessengerServiceTest {

    private Messenger service;
    private Message reply;

    @Before
    public void aliceLoggedIn() {
        AppHost.start();
        // The ternary turns false into null, because idleUntil stops only on a non-null result.
        idleUntil(() -> DataBaseManager.getInstance().isInit() ? true : null);
        LoginProxy.getInstance().login("13800000001", "alice123");
        // Login completes asynchronously. The wait needs the expected user id and a current
        // company, not just any current user.
        idleUntil(() -> GlobalVarData.getInstance().getCurrentUser() != null
                && GlobalVarData.getInstance().getCurrentUser().userid == 10000001
                && GlobalVarData.getInstance().getCurrentCompany() != null ? true : null);
        // The service is created directly through Robolectric rather than bound. onBind(null)
        // hands back the binder that the Messenger wraps.
        service = new Messenger(Robolectric.buildService(MessengerService.class).create().get().onBind(null));
    }

    @After
    public void clearEvents() {
        EventBus.getDefault().removeAllStickyEvents();
    }

    /** Sends a request as LoginSnsUtil does, and waits for the reply when one is due. */
    private Bundle ask(int what, Bundle data, boolean replies) throws Exception {
        // reply is cleared first so that an earlier request's answer cannot satisfy this wait.
        reply = null;
        Message msg = Message.obtain(null, what);
        if (data != null) {
            msg.setData(data);
        }
        msg.replyTo = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message answer) {
                // The answer is copied because the looper recycles a delivered Message after
                // handleMessage returns.
                reply = Message.obtain(answer);
            }
        });
        service.send(msg);
        idle();
        // A request with no reply gets null after a single idle pass. Otherwise the reply's data
        // bundle is polled for.
        return replies ? idleUntil(() -> reply == null ? null : reply.getData()) : null;
    }

    @Test
    public void signInDataForTheSocialServer() throws Exception {
        Bundle signIn = ask(MessengerService.MSG_TOKEN, null, true);
        assertEquals(AotImCom.getInstance().getToken(), signIn.getString("token"));
        assertEquals(3001, signIn.getLong("enterId"));
        assertEquals("http://127.0.0.1:18084", signIn.getString("hostUrl"));

        Bundle me = ask(MessengerService.SNS_MSG_GET_SELF_INFO, null, true);
        assertEquals("Ship it", me.getString("sign"));
    }

    @Test
    public void theUsersEnterprises() throws Exception {
        Bundle enterprises = ask(MessengerService.SNS_MSG_GET_ENTERS_LIST, null, true);
        assertArrayEquals(new long[] {3001}, enterprises.getLongArray("enter_id"));
    }

    @Test
    public void circleUnreadCountsReachTheMainScreen() throws Exception {
        Bundle unread = new Bundle();
        // The notification carries atme 1, comment 2 and digg 4. The assertion expects the main
        // screen's count to be their sum, 1 + 2 + 4 = 7.
        unread.putSerializable("unreadmessage", new ModelNotification(new JSONObject("{\"atme\":1,\"comment\":2,\"digg\":4,\"last_time\":1700000000}")));
        ask(MessengerService.SNS_MSG_TSQ_UNREAD, unread, false);
        assertEquals(7, EventBus.getDefault().getStickyEvent(CircleMsgEvent.class).count);
    }

    @Test
    public void floatingWindowAlertIsRaisedAndWithdrawn() throws Exception {
        ask(MessengerService.MSG_SYSTEM_WINDOW_ALERT, null, false);
        // The alert event can be posted later, so it is waited for. The cancel must then remove it
        // within a single idle pass.
        idleUntil(() -> EventBus.getDefault().getStickyEvent(ShowPermissionDialogEvent.class));

        ask(MessengerService.MSG_CANCEL_SYSTEM_WINDOW_ALERT, null, false);
        assertNull(EventBus.getDefault().getStickyEvent(ShowPermissionDialogEvent.class));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The value is checked once before any idling, so a value that is already ready returns at
     * once. Checked exceptions from the Callable become AssertionErrors, and the timeout's own
     * AssertionError is rethrown unwrapped.
     */
    private static <T> T idleUntil(Callable<T> value) {
        long deadline = System.currentTimeMillis() + 25000;
        try {
            T result = value.call();
            while (result == null && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                Thread.sleep(10);
                result = value.call();
            }
            if (result == null) {
                throw new AssertionError("timed out");
            }
            return result;
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
