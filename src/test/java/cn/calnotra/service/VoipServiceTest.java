package cn.calnotra.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import cn.calnotra.application.LoginAdressTool;
import cn.calnotra.bean.ImSdkLoginEvent;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.im.com.AotImCom;
import cn.calnotra.receiver.VoipRegistReceiverHandle;

import com.dalromex.Phone;
import com.mitatec.SiphoneOperater;

import java.util.concurrent.Callable;

import launcher.AppHost;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pro.simba.domain.manager.login.LoginManager;

/**
 * The SIP side (VoipService, in its own process on a device): after a login the main process's IM
 * service hands it the user and the IM token to register with, and it reports back whether the
 * line registered.
 */
@RunWith(RobolectricTestRunner.class)
public class VoipServiceTest {

    private AppHost host;

    @After
    public void clearEvents() {
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Test
    public void aLoginStartsTheSipLineWithTheImTokenAndItsStateComesBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        host = AppHost.start();
        // The VoIP server as the server settings give it.
        LoginAdressTool.setVoipLoginAddr("127.0.0.1:5060");
        host.run(4000);

        LoginManager.getInstance().userLogin("13800000001", "alice123");
        assertEquals(200, until(() -> EventBus.getDefault().getStickyEvent(ImSdkLoginEvent.class)).code);

        String token = AotImCom.getInstance().getToken();
        until(() -> token.equals(Phone.getInstanceOpt().token) ? true : null);

        VoipRegistReceiverHandle.sendBroadRegSuccess(app);
        host.run(200);
        assertTrue(GlobalVarData.getInstance().voipRegister);
        VoipRegistReceiverHandle.sendBroadRegFalse(app);
        host.run(200);
        assertFalse(GlobalVarData.getInstance().voipRegister);
    }

    @Test
    public void aFailedRefreshAfterARegistrationLeavesTheLineUnregistered() throws Exception {
        host = AppHost.start();
        SiphoneOperater operater = Phone.getInstanceOpt();
        operater.regLine = 7;
        try {
            operater.phone_event_register_state(7, 200);
            assertTrue(operater.isRegSuccess);
            // A later refresh of the line fails: it is no longer registered, so the retries that
            // follow must register it again rather than stop at once.
            operater.phone_event_register_state(7, 408);
            assertFalse(operater.isRegSuccess);
        } finally {
            operater.cancelRegisterTask();
            operater.regLine = 0;
            operater.isRegSuccess = false;
        }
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
