package cn.calnotra.activitys.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.chat.ChatActivity;
import cn.calnotra.activitys.chat.SignedIn;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * On a phone whose camera gives nothing (this host has no camera): recording from a chat
 * produces no video, so the recorder closes with its failure result and the chat explains that
 * the camera could not be used; nothing is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoRecordActivityTest {

    @After
    public void clearEvents() {
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Test
    public void withoutACameraTheRecordingFailsBackToTheChatWithAnExplanation() throws Exception {
        SignedIn app = SignedIn.alice();
        ChatActivity chat = app.chatWith(SignedIn.BOB);
        Dialog before = ShadowDialog.getLatestDialog();
        chat.startActivityForResult(new Intent(chat, VideoRecordActivity.class), ChatActivity.REQUEST_VIDEO);
        Activity recorder = app.host.runUntil(VideoRecordActivity.class, 20000);
        assertTrue(recorder instanceof VideoRecordActivity);

        app.host.click("camera_video_start");
        app.host.run(1200);
        app.host.click("camera_video_done");
        assertTrue(app.until(() -> recorder.isFinishing() || recorder.isDestroyed()));
        Dialog told = app.until(() -> ShadowDialog.getLatestDialog() != before ? ShadowDialog.getLatestDialog() : null);
        assertNotSame(before, told);
        String message = ((TextView) told.findViewById(R.id.base_dialog_custom_text_message)).getText().toString();
        assertTrue(message, message.contains(chat.getString(R.string.chat_camera_permission)));
    }

    /** The static starter asks for the recorder's result, which carries the video or the error code. */
    @Test
    public void theStarterAsksForTheRecordersResult() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        VideoRecordActivity.startVideoRecordActivity(caller);
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(VideoRecordActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(0, started.requestCode);
    }
}
