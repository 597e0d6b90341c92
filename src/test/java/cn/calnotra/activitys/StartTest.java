package cn.calnotra.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import cn.calnotra.activity.R;
import launcher.AppHost;

/**
 * The start, as a person runs it on a fresh install with storage permission granted:
 * the splash routes to the login screen; a wrong password keeps the login screen and says so; the
 * seeded account's password logs in through the IM stand-in to the main screen. One run, since the
 * app keeps its login in statics; the native graphics mode (as the launcher's) gives it a sandbox of
 * its own, so no other test's login reaches it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest {

    @Test
    public void freshInstallRoutesToLoginWhichTakesOnlyTheRightPasswordToMain() {
        AppHost host = AppHost.start();
        host.launch(0);
        assertTrue(host.runUntil(LoginActivity.class, 10000) instanceof LoginActivity);

        login(host, "wrong");
        Activity shown = host.run(2000);
        assertTrue(shown instanceof LoginActivity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        assertEquals(shown.getString(R.string.login_password_not_match_username),
                ((TextView) dialog.findViewById(R.id.base_dialog_title)).getText().toString());

        login(host, "alice123");
        assertTrue(host.runUntil(MainActivity.class, 10000) instanceof MainActivity);
    }

    private static void login(AppHost host, String password) {
        host.type("et_account", "13800000001");
        host.type("et_pwd", password);
        host.click("btn_login");
    }
}
