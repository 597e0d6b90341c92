/*
 * Opens the VoIP settings screen as Alice and clicks its switches, checking each against
 * `SystemSetSharePrefs` under her user id. The latest dialog is compared around the decode switch
 * to tell which click showed the warning. Media mode is then chosen from the call-mode dialog and
 * checked on the label, in the stored mode and in the engine's sound mode. Last, the screen is
 * reopened twice, the second time with TCP VoIP set, to check what the encryption switch shows.
 */
package cn.calnotra.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.chat.SignedIn;
import cn.calnotra.application.LoginAdressTool;
import cn.calnotra.util.SystemSetSharePrefs;
import cn.calnotra.view.switchbutton.SwitchButton;

import com.dalromex.AudioSession;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The VoIP settings screen keeps each switch per user and sets the call mode for the engine's
 * audio; turning a hardware codec on warns first.
 */
@RunWith(RobolectricTestRunner.class)
public class VoipSetActivityTest {

    /**
     * Sticky events stay in EventBus's default instance after the test ends, so they are removed
     * to keep later tests from receiving them.
     */
    @After
    public void clearEvents() {
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Test
    public void switchesAreKeptForTheUserAndMediaModeReachesTheEngine() throws Exception {
        SignedIn app = SignedIn.alice();
        String alice = String.valueOf(SignedIn.ALICE);
        open(app);
        assertEquals("电话模式", ((TextView) app.host.view("voipset_tv_mode")).getText().toString());

        app.host.click("voipset_checkbox_lowbit");
        assertFalse(SystemSetSharePrefs.isLowBit(alice));
        // Captured before the decode switch so the test can tell whether a click shows a new
        // dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        app.host.click("voipset_checkbox_decode");
        assertFalse(SystemSetSharePrefs.isHdecode(alice));
        // The same dialog object as before means this click showed none.
        assertSame(before, ShadowDialog.getLatestDialog());
        app.host.click("voipset_checkbox_decode");
        assertTrue(SystemSetSharePrefs.isHdecode(alice));
        Dialog note = ShadowDialog.getLatestDialog();
        // The second click stores true and shows a new dialog; dismissing it leaves the screen
        // free for the next click.
        assertTrue(note != before && note.isShowing());
        note.dismiss();
        app.host.click("voipset_checkbox_rtp_encrypt");
        assertTrue(SystemSetSharePrefs.isRtpEncrypt(alice));

        app.host.click("voipset_layout_callmode");
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_media_mode).performClick();
        assertEquals("媒体模式", ((TextView) app.host.view("voipset_tv_mode")).getText().toString());
        // The call mode is stored as a string, "1" after media mode is chosen.
        assertEquals("1", SystemSetSharePrefs.getCallMode());
        assertEquals(AudioSession.MODE_MEDIA, AudioSession.instance.get_sound_mode());

        // Reopened, 音视频加密 shows what is stored; under TCP VoIP it stays off and locked.
        open(app);
        assertTrue(((SwitchButton) app.host.view("voipset_checkbox_rtp_encrypt")).isChecked());
        LoginAdressTool.setIsEmployTcpVoip(true);
        SwitchButton underTcp = (SwitchButton) open(app).findViewById(R.id.voipset_checkbox_rtp_encrypt);
        assertFalse(underTcp.isChecked() || underTcp.isEnabled());
        // Under TCP the switch shows off and locked, yet the value stored before stays true.
        assertTrue(SystemSetSharePrefs.isRtpEncrypt(alice));
    }

    /** Opens the screen as the settings tab does, closing the one open before. */
    private static Activity open(SignedIn app) {
        // Finishing the open settings screen first makes `runUntil` wait for the new one instead
        // of returning the old one at once.
        if (app.host.top() instanceof VoipSetActivity) {
            app.host.top().finish();
        }
        // Started from the application context, as the settings tab does, so
        // `FLAG_ACTIVITY_NEW_TASK` is needed.
        RuntimeEnvironment.getApplication().startActivity(new Intent(RuntimeEnvironment.getApplication(), VoipSetActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return app.host.runUntil(VoipSetActivity.class, 20000);
    }
}
