/*
 * Runs the push subscription lifecycle under AppHost. The test logs in, waits for an
 * ImSdkLoginEvent with code 200, hands PushClient a registration id, then polls ImServer until the
 * user has an "other" push entry and, after logout, until that entry is gone. until advances the
 * host with run(100) between checks and gives up after 20 seconds of wall-clock time.
 */
package cn.calnotra.activitys.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import cn.calnotra.bean.ImSdkLoginEvent;
import cn.calnotra.util.UIHelper;

import java.util.concurrent.Callable;

import launcher.AppHost;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pro.simba.domain.manager.login.LoginManager;
import pro.simba.imsdk.standin.ImServer;

/**
 * Push on a phone that is neither Xiaomi's nor Huawei's: once the push service hands the app its
 * registration id (as MiRecevicer passes it on), the signed-in user is subscribed with the IM
 * server under that id; logging out unsubscribes.
 */
@RunWith(RobolectricTestRunner.class)
public class PushClientTest {

    private static final int ALICE = 10000001;

    private AppHost host;

    @After
    public void clearEvents() {
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Test
    public void theRegistrationIdSubscribesTheUserAndLogoutUnsubscribes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        host = AppHost.start();
        host.run(500);
        LoginManager.getInstance().userLogin("13800000001", "alice123");
        // The login event is sticky, so until can read it after it is posted. Registration happens
        // only once its code is 200.
        assertEquals(200, until(() -> EventBus.getDefault().getStickyEvent(ImSdkLoginEvent.class)).code);
        host.run(1000);

        PushClient.getInstance().miRegidReceived("reg-1");

        String subscription = until(() -> ImServer.get().pushOf(ALICE, "other"));
        // The entry starts with the user id, then the package name, each followed by "|", for
        // example "10000001|" and then the package and "|".
        assertTrue(subscription, subscription.startsWith(ALICE + "|" + app.getPackageName() + "|"));

        UIHelper.logout(app);
        // The ternary turns a present entry into null, so the loop goes on until the entry is
        // removed.
        until(() -> ImServer.get().pushOf(ALICE, "other") == null ? true : null);
    }

    /**
     * assertNotNull fails the test when the deadline passes without a value.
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
