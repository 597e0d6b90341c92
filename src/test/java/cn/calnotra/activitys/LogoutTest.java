/*
 * Signs Alice in, opens the settings screen and taps exit, then confirms logout in the dialog. It
 * checks that the login screen is on top, the client is no longer logged in and automatic login is
 * turned off.
 */
package cn.calnotra.activitys;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.group.Signed;
import cn.calnotra.util.SharePrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import pro.simba.AotImClient;

/** The settings' exit button logs out to the login screen, and the next start does not log in by itself. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    @Test
    public void logOutEndsTheSessionAndOpensLogin() throws Exception {
        Signed s = Signed.in(Signed.ALICE);
        // NEW_TASK is needed because the settings screen is started from the application context.
        s.app.startActivity(new Intent(s.app, SysConfigActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        s.opened(SysConfigActivity.class);
        s.host.click("set_btn_exit");
        // Waits for a showing dialog that has the logout button, so any other dialog on screen is
        // not taken for it.
        Dialog exit = s.until(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.dialog_btn_logout) != null ? d : null;
        });
        exit.findViewById(R.id.dialog_btn_logout).performClick();

        s.opened(LoginActivity.class);
        assertFalse(AotImClient.getInstance().isLoginSuccee());
        // With automatic login off, the next start stays on the login screen.
        assertFalse(SharePrefs.getAutoLogin(s.app));
        assertTrue(s.host.top() instanceof LoginActivity);
        s.close();
    }
}
