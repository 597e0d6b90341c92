/*
 * Opens the login screen's problem menu, chooses the login settings, and saves three times in a
 * row. The first address is valid and kept, with a restart notice. The second, invalid one is
 * refused and leaves the saved address as it was. The default link then restores the server
 * address that comes with the build.
 */
package cn.calnotra.activitys;

import static cn.calnotra.activitys.SmsLoginTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;

import cn.calnotra.activity.R;
import cn.calnotra.application.LoginAdressTool;
import cn.calnotra.util.CustomVersionUtil;

import launcher.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The login server address, set from the login screen's problem menu: a valid address is
 * kept for the next start, an invalid one is refused, and "default" goes back to the build's server.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginSetActivityTest {

    @Test
    public void aValidAddressIsKeptAnInvalidOneRefusedAndDefaultRestores() throws Exception {
        AppHost host = AppHost.start();
        Application app = RuntimeEnvironment.getApplication();
        host.launch(0);
        assertTrue(host.runUntil(LoginActivity.class, 20000) instanceof LoginActivity);
        // The login screen's "problem logging in?" menu.
        host.click("login_iv_forget_password");
        // Waits for the problem menu's dialog to be showing before tapping its login settings
        // button.
        Dialog problem = until(host, () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() ? d : null;
        });
        problem.findViewById(R.id.dialog_btn_login_set).performClick();
        assertTrue(host.runUntil(LoginSetActivity.class, 20000) instanceof LoginSetActivity);

        host.type("loginset_edit_inputIP", "im.example.com:18080");
        host.click("loginset_btn_save");
        // A saved address only takes effect on restart, and the toast says so.
        assertEquals(app.getString(R.string.you_need_to_exit_the_restart_the_program_to_take_effect), ShadowToast.getTextOfLatestToast());
        assertEquals("im.example.com:18080", LoginAdressTool.getLoginAddr());

        // Port 99999 is above 65535, the largest TCP port, so the address is refused.
        host.type("loginset_edit_inputIP", "im.example.com:99999");
        host.click("loginset_btn_save");
        assertEquals(app.getString(R.string.set_failed), ShadowToast.getTextOfLatestToast());
        // The refused value did not replace the address saved earlier.
        assertEquals("im.example.com:18080", LoginAdressTool.getLoginAddr());

        host.click("tv_loginset_default");
        // Default goes back to the address given by CustomVersionUtil.str_imserverUrl().
        assertEquals(CustomVersionUtil.str_imserverUrl(), LoginAdressTool.getLoginAddr());
    }
}
