package cn.calnotra.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import cn.calnotra.data.GlobalVarData;

import java.util.concurrent.Callable;

import launcher.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pro.simba.imsdk.standin.ImServer;

/**
 * SMS login from the login screen: the number typed there is taken over, the code sent to it
 * is typed on the next page, and the login that follows opens the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SmsLoginTest {

    private static final String BOB = "13800000002";

    @Test
    public void theCodeSentToTheNumberLogsInToMain() throws Exception {
        AppHost host = AppHost.start();
        host.launch(0);
        assertTrue(host.runUntil(LoginActivity.class, 20000) instanceof LoginActivity);
        host.type("et_account", BOB);
        host.click("layout_sms_login");
        assertTrue(host.runUntil(UserAccountUnityActivity.class, 20000) instanceof UserAccountUnityActivity);
        until(host, () -> host.view("btn_next_step"));
        // The account page must show the number typed on the login screen, not an empty field.
        assertEquals(BOB, ((TextView) host.view("edit_input_mobile")).getText().toString());

        // Lets the account page run for a second before the next-step button is tapped.
        host.run(1000);
        host.click("btn_next_step");
        until(host, () -> host.view("verify_edit_code"));
        host.type("verify_edit_code", ImServer.get().lastSmsCode(BOB));
        host.click("verify_btn_next");

        assertTrue(host.runUntil(MainActivity.class, 20000) instanceof MainActivity);
        assertEquals(10000002, GlobalVarData.getInstance().getCurrentUserId());
    }

    /**
     * Calls the supplier once before any polling, so a value that is already there returns without
     * running the looper; still null at the deadline fails on `assertNotNull`.
     */
    static <T> T until(AppHost host, Callable<T> value) throws Exception {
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
