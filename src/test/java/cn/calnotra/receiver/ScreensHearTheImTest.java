package cn.calnotra.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import cn.calnotra.activitys.LoginActivity;
import cn.calnotra.activitys.MainActivity;
import cn.calnotra.bean.ChatContactBean;

import java.util.concurrent.Callable;

import launcher.AppHost;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import pro.simba.imsdk.standin.ImServer;
import pro.simba.imsdk.types.MessageType;
import pro.simba.imsdk.types.SessionType;

/**
 * The IM state as the open screens hear it through the app's broadcast: a message that comes in
 * while the main screen is open shows up in its session list at once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ScreensHearTheImTest {

    private static final int ALICE = 10000001;
    private static final int BOB = 10000002;

    private AppHost host;

    @After
    public void clearEvents() {
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Test
    public void aMessageArrivingOnTheMainScreenShowsInItsSessionList() throws Exception {
        host = AppHost.start();
        host.launch(0);
        assertTrue(host.runUntil(LoginActivity.class, 10000) instanceof LoginActivity);
        host.type("et_account", "13800000001");
        host.type("et_pwd", "alice123");
        host.click("btn_login");
        Activity main = host.runUntil(MainActivity.class, 20000);
        assertTrue(main instanceof MainActivity);
        // Two more seconds let the session list fill before its size is taken as the baseline.
        host.run(2000);
        ListView sessions = (ListView) host.view("message_listview");
        int before = sessions.getAdapter().getCount();

        ImServer.get().sendFrom("bob-main-1", BOB, ALICE, SessionType.SESSION_TYPE_USER, MessageType.MSGTYPE_MSG, "Lunch?");

        ChatContactBean bob = until(() -> {
            for (int i = 0; i < sessions.getAdapter().getCount(); i++) {
                ChatContactBean contact = (ChatContactBean) sessions.getAdapter().getItem(i);
                // A row matches only with both Bob's id and type 1.
                if (contact.sessionId == BOB && contact.type == 1) {
                    return contact;
                }
            }
            return null;
        });
        // One more row than the baseline shows that Bob's message added a session rather than
        // updating an existing one.
        assertEquals(before + 1, sessions.getAdapter().getCount());
        assertEquals("Lunch?", bob.content);
    }

    /**
     * Polls with host runs of 100 ms for up to 20 seconds; a value still null at the deadline
     * fails through assertNotNull.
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
