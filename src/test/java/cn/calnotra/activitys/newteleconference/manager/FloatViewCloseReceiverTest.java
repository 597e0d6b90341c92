package cn.calnotra.activitys.newteleconference.manager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;

import cn.calnotra.activitys.newteleconference.event.DialogEvent.DestroyFloatViewEvent;
import cn.calnotra.application.SimbaApplication;

import com.BriteTor.tommsframework.AudioController;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Meetings: the broadcast that closes the conference float view reaches the receiver the manifest
 * declares, and a running meeting's audio follows a wired headset being plugged in and out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FloatViewCloseReceiverTest {

    @After
    public void clearEvents() {
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Test
    public void theCloseBroadcastAsksTheMainScreenToDropTheFloatView() {
        SimbaApplication.mContext = RuntimeEnvironment.getApplication();

        TmActivityUtil.sendCloseFloatView();
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(EventBus.getDefault().getStickyEvent(DestroyFloatViewEvent.class));
    }

    @Test
    public void meetingAudioLeavesTheSpeakerWhileAWiredHeadsetIsIn() {
        Application app = RuntimeEnvironment.getApplication();
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        AudioController controller = new AudioController(app, new Volume(), new Volume());
        controller.start();
        assertTrue(audio.isSpeakerphoneOn());

        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1).putExtra("microphone", 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(audio.isSpeakerphoneOn());

        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(audio.isSpeakerphoneOn());
        controller.stop();
    }

    /** The meeting's speaker and microphone as the meeting screen hands them in. */
    private static final class Volume implements AudioController.AudioCallback {
        private float volume = 1f;
        private boolean muted;

        @Override
        public void onPause() {
        }

        @Override
        public void onResume() {
        }

        @Override
        public float getVolume() {
            return volume;
        }

        @Override
        public void setVolume(float volume) {
            this.volume = volume;
        }

        @Override
        public void setMuted(boolean muted) {
            this.muted = muted;
        }

        @Override
        public boolean isMuted() {
            return muted;
        }
    }
}
