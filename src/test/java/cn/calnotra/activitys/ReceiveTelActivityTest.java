/*
 * Starts the whole app through AppHost instead of a Signed session, signing in on the login screen
 * if it appears. It then hands ReceiveTelActivity a tel: VIEW intent and follows the confirmation
 * dialog through to CallingActivity. Phone's static call state is cleared first, and sticky
 * EventBus events are removed after the test, so neither carries into other tests in the same
 * process.
 */
package cn.calnotra.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import cn.calnotra.activitys.call.CallingActivity;

import com.dalromex.Phone;

import launcher.AppHost;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * A tel: link, once the user has signed in on the login screen (which keeps the login for
 * later starts), asks once and places the number as a VoIP call.
 */
@RunWith(RobolectricTestRunner.class)
public class ReceiveTelActivityTest {

    @After
    public void clearEvents() {
        // Sticky events stay in the default bus after the test ends; removing them keeps a later
        // test from receiving this one's.
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Test
    public void aTelLinkAsksAndCallsTheNumberOverVoip() throws Exception {
        // A fresh process of the app: its call state is a static, which Robolectric keeps.
        Phone.clearOperater();
        AppHost host = AppHost.start();
        host.launch(0);
        // Polls in steps of 100 for up to 30 seconds of wall time, because a kept login can skip
        // the login screen and go straight to MainActivity.
        long until = System.currentTimeMillis() + 30000;
        while (!(host.top() instanceof LoginActivity || host.top() instanceof MainActivity) && System.currentTimeMillis() < until) {
            host.run(100);
        }
        if (host.top() instanceof LoginActivity) {
            host.type("et_account", "13800000001");
            host.type("et_pwd", "alice123");
            host.click("btn_login");
        }
        assertTrue(host.runUntil(MainActivity.class, 20000) instanceof MainActivity);
        // A further 1000 lets the main screen finish its startup work before the link arrives.
        host.run(1000);

        // The link's number contains encoded spaces, and the dialog must show it as bare digits:
        // 139 1000 2000 becomes 13910002000.
        RuntimeEnvironment.getApplication().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("tel:139%201000%202000"))
                .setClass(RuntimeEnvironment.getApplication(), ReceiveTelActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        host.runUntil(ReceiveTelActivity.class, 20000);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("13910002000", shadowOf(ask).getMessage().toString());

        // Confirming places the call; the number on the current line state shows that the digits
        // reached the VoIP call unchanged.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(host.runUntil(CallingActivity.class, 20000) instanceof CallingActivity);
        assertEquals("13910002000", Phone.getInstanceOpt().getCurrentLineState().getCurrentPhoneNum());
    }
}
