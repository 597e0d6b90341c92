package cn.calnotra.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import cn.calnotra.bean.ImSdkLoginEvent;
import cn.calnotra.im.com.AotImCom;
import cn.calnotra.util.SharePrefs;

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
import pro.simba.domain.manager.login.LoginManager;
import pro.simba.imsdk.types.NetworkStatus;

/**
 * The IM service that keeps a signed-in user online: the app starts it a few seconds after its
 * start, and it signs in again when the screen comes on after the connection was lost.
 */
@RunWith(RobolectricTestRunner.class)
public class AotImServiceTest {

    private AppHost host;
    private Application app;

    @Before
    public void aliceSignsIn() throws Exception {
        app = RuntimeEnvironment.getApplication();
        host = AppHost.start();
        host.run(500);
        LoginManager.getInstance().userLogin("13800000001", "alice123");
        assertEquals(200, until(() -> EventBus.getDefault().getStickyEvent(ImSdkLoginEvent.class)).code);
        // As the main screen does once it has opened for the signed-in account.
        SharePrefs.setAutoLogin(app, true);
        host.run(4000);
    }

    @After
    public void clearEvents() {
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Test
    public void theScreenComingOnSignsInAgainAfterTheConnectionWasLost() throws Exception {
        // The connection drops while the screen is off; no network notice follows.
        AotSDKApplicationLogic.getInstance().getSdkNotifyHandler().onNetworkStatusUpdate(NetworkStatus.DISCONNECT);
        EventBus.getDefault().removeStickyEvent(NetworkStatus.class);
        assertFalse(AotImCom.getInstance().isOnLine());

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));

        until(() -> AotImCom.getInstance().isOnLine() ? true : null);
    }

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
