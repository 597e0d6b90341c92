/*
 * A video call to another user is placed from the file catalog screen and followed through to the
 * video call screen. If a mobile-data dialog appears, the test confirms it. It then checks that
 * the call screen shows its unconnected status, that the line is calling out and that the
 * speakerphone is on. Tapping hang-up must close the screen and end the call-out. The sticky
 * events posted along the way are cleared after each test.
 */
package cn.calnotra.activitys.sip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.widget.TextView;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.chat.SignedIn;
import cn.calnotra.activitys.minefile.MineFileCatalogActivity;
import cn.calnotra.service.OptToMainServiceTool;

import com.dalromex.Phone;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * A video call, confirmed on mobile data, reaches the video screen through the app's services;
 * with no line registered (the engine takes no licence here) it waits for the other side on the
 * speaker until hung up.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {

    /**
     * Sticky events stay on the default EventBus across tests in the same JVM, so they are removed
     * here to keep one test's call events from reaching the next.
     */
    @After
    public void hangUp() {
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Test
    public void aVideoCallWaitsOnTheSpeakerAndHangingUpEndsIt() throws Exception {
        // A fresh process of the app: its call state is a static, which Robolectric keeps.
        Phone.clearOperater();
        // Signs in the test user whose host drives the activities; the calls below go through this
        // host's runUntil, run and click.
        SignedIn app = SignedIn.alice();
        // The start comes from the application context, not an activity, so FLAG_ACTIVITY_NEW_TASK
        // is needed or Android refuses the start.
        RuntimeEnvironment.getApplication().startActivity(new Intent(RuntimeEnvironment.getApplication(),
                MineFileCatalogActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        // Waits up to 20000 ms for the catalog screen; the call is placed from it as the context.
        Activity screen = app.host.runUntil(MineFileCatalogActivity.class, 20000);
        // The latest dialog before the call, kept so that a dialog opened by the call can be told
        // apart from an older one.
        Dialog before = ShadowDialog.getLatestDialog();
        OptToMainServiceTool.callVideo("Bob", "10000002", screen);
        Dialog mobileData = ShadowDialog.getLatestDialog();
        // The mobile-data prompt only appears on some runs, so it is confirmed only when a new,
        // showing dialog exists; otherwise the call goes on without it.
        if (mobileData != before && mobileData != null && mobileData.isShowing()) {
            mobileData.findViewById(R.id.base_dialog_button2).performClick();
        }
        // The call screen may open only after the services have handled the call, so the test
        // waits up to 20000 ms for it.
        Activity video = app.host.runUntil(VideoActivity.class, 20000);
        assertTrue(video instanceof VideoActivity);
        // One more second lets the screen set its status text and audio route before they are
        // read.
        app.host.run(1000);
        // With no line registered the other side never answers, so the status stays at the
        // unconnected string.
        assertEquals(video.getString(R.string.videocall_unconected),
                ((TextView) video.findViewById(R.id.videocall_tv_status)).getText().toString());
        // The engine still reports the outgoing call as in progress while the screen waits.
        assertTrue(Phone.getInstanceOpt().getCurrentLineState().isCallouting());
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        assertTrue(audio.isSpeakerphoneOn());

        // Hanging up must both finish the screen and clear the line's call-out state checked
        // below.
        app.host.click("videocall_btn_hangup");
        assertTrue(app.until(() -> video.isFinishing() || video.isDestroyed()));
        assertFalse(Phone.getInstanceOpt().getCurrentLineState().isCallouting());
    }
}
