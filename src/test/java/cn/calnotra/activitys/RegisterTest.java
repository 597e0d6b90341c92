/*
 * Registers a new number from the login screen through AppHost: the account, the SMS code read
 * back from ImServer, a name and a password, ending on MainActivity. It then checks that the
 * server stored the new account under the signed-in user id with the chosen password. Finally it
 * accepts the profile prompt and sets a nickname that must reach ImServer. The until helper comes
 * from SmsLoginTest and both waits for and returns the view or dialog it polls for.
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

import pro.simba.imsdk.standin.ImServer;

/**
 * Registering from the login screen with a new number, its SMS code, a name and a password,
 * which logs the new account in; the main screen then asks to complete the profile, and the
 * nickname given there reaches the server.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    private static final String ERIN = "13800000009";

    @Test
    public void aNewNumberRegistersLogsInAndCompletesItsProfile() throws Exception {
        AppHost host = AppHost.start();
        host.launch(0);
        assertTrue(host.runUntil(LoginActivity.class, 20000) instanceof LoginActivity);
        host.type("et_account", ERIN);
        host.click("btn_login_regist_bg");
        assertTrue(host.runUntil(UserAccountUnityActivity.class, 20000) instanceof UserAccountUnityActivity);
        // Each page loads after the previous click, so each step first waits for its next control
        // to exist before typing or clicking.
        until(host, () -> host.view("btn_next_step"));
        // The extra 1000 lets the page finish its own setup before the step button is clicked; the
        // same pause comes before the final login.
        host.run(1000);
        host.click("btn_next_step");
        until(host, () -> host.view("verify_edit_code"));
        // The code typed is the one ImServer last sent to this number, so no SMS is needed.
        host.type("verify_edit_code", ImServer.get().lastSmsCode(ERIN));
        host.click("verify_btn_next");
        until(host, () -> host.view("btn_set_login"));
        host.type("edit_name", "Erin");
        host.type("edit_password", "erin123");
        host.run(1000);
        host.click("btn_set_login");

        assertTrue(host.runUntil(MainActivity.class, 20000) instanceof MainActivity);
        // The app's signed-in id must equal the id the server stored for the number, and the
        // second entry must be the password as chosen.
        int erin = (int) GlobalVarData.getInstance().getCurrentUserId();
        assertEquals(String.valueOf(erin), ImServer.get().accountByMobile(ERIN)[0]);
        assertEquals("erin123", ImServer.get().accountByMobile(ERIN)[1]);

        // The prompt is recognised as the showing dialog that has a second button; clicking that
        // button leads to ImproveUserInfoActivity.
        Dialog improve = until(host, () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.base_dialog_button2) != null ? d : null;
        });
        improve.findViewById(R.id.base_dialog_button2).performClick();
        assertTrue(host.runUntil(ImproveUserInfoActivity.class, 20000) instanceof ImproveUserInfoActivity);
        host.type("et_improve_nickname", "Erin W");
        host.click("btn_improve_finish");
        assertTrue(host.runUntil(MainActivity.class, 20000) instanceof MainActivity);
        assertEquals("Erin W", ImServer.get().nickNameOf(erin));
    }
}
