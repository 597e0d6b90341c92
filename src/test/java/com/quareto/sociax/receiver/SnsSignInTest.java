package com.quareto.sociax.receiver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import cn.calnotra.im.com.AotImCom;
import cn.calnotra.login.LoginProxy;

import com.quareto.sociax.standin.SnsServer;
import com.quareto.sociax.t4.android.Quareto;
import com.quareto.sociax.thinksnsbase.network.ApiHttpClient;

import java.time.Duration;
import java.util.concurrent.Callable;

import launcher.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import pro.simba.data.source.DataBaseManager;

/**
 * The colleague circle's session: after the IM login the app signs the user in to the social
 * server in its sns process by itself, with the IM token; it signs in again when the user's
 * enterprises change, and signs out when the app logs out.
 */
@RunWith(RobolectricTestRunner.class)
public class SnsSignInTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void appStarted() {
        AppHost.start();
        SnsServer.get().reset();
        // The host's part: the app's sns process starts (here it shares this one); the app's
        // messenger service is created when the sns side binds it, as on a device.
        ReflectionHelpers.callInstanceMethod(app, "snsProcsessInit");
        Quareto.getInstance().loginOut();
        Quareto.setMy(null);
        idleUntil(() -> DataBaseManager.getInstance().isInit() ? true : null);
    }

    private void aliceLogsIn() {
        LoginProxy.getInstance().login("13800000001", "alice123");
        idleUntil(() -> Quareto.getMy());
    }

    @Test
    public void imLoginSignsInToTheCircleAndLogoutSignsOut() {
        aliceLogsIn();
        assertEquals("Alice", Quareto.getMy().getUserName());
        assertEquals(AotImCom.getInstance().getToken(), ApiHttpClient.TOKEN);
        assertEquals("127.0.0.1:" + SnsServer.PORT, ApiHttpClient.HOST);
        // The enterprises may still be loading at the sign-in (an empty list); the changed list follows.
        assertArrayEquals(new long[] {3001}, idleUntil(() -> {
            long[] ids = Quareto.getInstance().enterIdArray;
            return ids != null && ids.length > 0 ? ids : null;
        }));

        // The app's logout, as its sns process hears it.
        app.sendBroadcast(new Intent("com.quareto.exit"));
        idle();
        assertNull(Quareto.getMy());
        assertEquals("", ApiHttpClient.TOKEN);
    }

    @Test
    public void changedEnterprisesSignInAgain() {
        aliceLogsIn();
        Quareto.setMy(null);

        Intent changed = new Intent("com.quareto.enterid");
        Bundle ids = new Bundle();
        ids.putLongArray("enter_id", new long[] {3001, 3002});
        changed.putExtras(ids);
        app.sendBroadcast(changed);
        idle();
        assertArrayEquals(new long[] {3001, 3002}, Quareto.getInstance().enterIdArray);
        assertEquals("Alice", idleUntil(() -> Quareto.getMy()).getUserName());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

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
