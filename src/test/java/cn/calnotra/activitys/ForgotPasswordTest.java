/*
 * Drives the whole app through AppHost from the login screen. It types Bob's number, opens the
 * problem menu and goes to the password reset page. It reads the SMS code ImServer recorded for
 * that number, tries a wrong code, then the real one, and sets a new password. Finally it checks
 * that the main screen opens as Bob's user and that the server now holds the new password.
 */
package cn.calnotra.activitys;

import static cn.calnotra.activitys.SmsLoginTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import cn.calnotra.activity.R;
import cn.calnotra.data.GlobalVarData;

import launcher.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import pro.simba.imsdk.standin.ImServer;

/**
 * "Problem logging in?" on the login screen resets a forgotten password by SMS code (a wrong
 * code is refused); the new password logs the account in.
 */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {

    /**
     * The server maps this mobile number to user 10000002, the id checked once login finishes.
     */
    private static final String BOB = "13800000002";

    @Test
    public void theCodeSentToTheNumberSetsANewPasswordThatLogsIn() throws Exception {
        AppHost host = AppHost.start();
        host.launch(0);
        assertTrue(host.runUntil(LoginActivity.class, 20000) instanceof LoginActivity);
        host.type("et_account", BOB);
        host.click("login_iv_forget_password");
        // until keeps running the host until the lambda returns non-null, here a dialog that is
        // showing.
        Dialog problem = until(host, () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() ? d : null;
        });
        problem.findViewById(R.id.dialog_btn_forgot_pwd).performClick();
        assertTrue(host.runUntil(UserAccountUnityActivity.class, 20000) instanceof UserAccountUnityActivity);
        until(host, () -> host.view("btn_next_step"));
        // Lets the app run for a second before the tap.
        host.run(1000);
        host.click("btn_next_step");
        until(host, () -> host.view("verify_edit_code"));
        String code = ImServer.get().lastSmsCode(BOB);
        // A wrong code is refused by the server, and the page stays for another try.
        host.type("verify_edit_code", code.equals("000000") ? "111111" : "000000");
        host.click("verify_btn_next");
        // The lambda returns true or null, because until waits only for a non-null result.
        until(host, () -> "The verification code is wrong".equals(ShadowToast.getTextOfLatestToast()) ? true : null);
        assertTrue(host.view("verify_edit_code").isShown());
        host.type("verify_edit_code", code);
        host.click("verify_btn_next");
        until(host, () -> host.view("btn_set_login"));
        host.type("edit_password", "bob456");
        host.run(1000);
        host.click("btn_set_login");

        assertTrue(host.runUntil(MainActivity.class, 20000) instanceof MainActivity);
        assertEquals(10000002, GlobalVarData.getInstance().getCurrentUserId());
        // The server's record for the number must now hold the new password.
        assertEquals("bob456", ImServer.get().accountByMobile(BOB)[1]);
    }
}
