/*
 * Places a VoIP call through `OptToMainServiceTool` with Alice signed in and follows it on
 * `CallingActivity`. Each test starts from cleared `Phone` state and cleared call-record and
 * contact caches. After each test the current line is hung up and sticky events are dropped. One
 * test taps mute and speaker, checks `AudioManager`, then cancels and checks that the line no
 * longer calls out. The other passes a number without digits and one of 25 digits, and expects the
 * no-number toast and no call.
 */
package cn.calnotra.activitys.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.view.View;
import android.widget.TextView;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.newteleconference.manager.LocalAllContactsCache;
import cn.calnotra.cache.CallRecordCacheManager;
import cn.calnotra.activitys.chat.SignedIn;
import cn.calnotra.service.OptToMainServiceTool;

import com.dalromex.Phone;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * A VoIP call placed from the app (here from a contact) reaches the call screen through the
 * app's services. The SIP engine takes no licence here, so no line registers and the call stays
 * on the waiting screen: mute and speaker act on the phone's audio, cancel ends it.
 */
@RunWith(RobolectricTestRunner.class)
public class CallingActivityTest {

    private SignedIn app;

    @Before
    public void aliceSignsIn() throws Exception {
        // A fresh process of the app: its call state and caches are statics, which Robolectric
        // keeps from one test to the next.
        Phone.clearOperater();
        CallRecordCacheManager.clearCache();
        LocalAllContactsCache.clearCache();
        app = SignedIn.alice();
    }

    @After
    public void hangUp() {
        if (app != null) {
            // Hangs up the current line, so a call left open by a failed test does not carry into
            // the next one.
            Phone.getInstanceOpt().hangup(Phone.getInstanceOpt().currentLine);
        }
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Test
    public void aCallWaitsForTheOtherSideWithMuteAndSpeakerAndCancelEndsIt() throws Exception {
        OptToMainServiceTool.voipCall("Bob", "10000002", 10000002);
        Activity call = app.host.runUntil(CallingActivity.class, 20000);
        assertTrue(call instanceof CallingActivity);
        // Gives the call screen time to fill in the name and the waiting text before they are
        // read.
        app.host.run(1200);
        assertEquals("Bob", text(call, R.id.calling_text_name));
        assertEquals("取消", text(call, R.id.tv_calling_hang_cancel));
        assertEquals(View.VISIBLE, call.findViewById(R.id.tv_calling_waitinfo).getVisibility());
        assertTrue(Phone.getInstanceOpt().getCurrentLineState().isCallouting());

        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        assertFalse(audio.isSpeakerphoneOn());
        app.host.click("iv_calling_mute");
        assertTrue(audio.isMicrophoneMute());
        app.host.run(900);
        app.host.click("iv_calling_talking");
        assertTrue(audio.isSpeakerphoneOn());
        app.host.run(900);

        app.host.click("iv_calling_hangoff");
        // By the time the poll looks, the screen may be finishing or already destroyed, so either
        // one counts as ended.
        assertTrue(app.until(() -> call.isFinishing() || call.isDestroyed()));
        assertFalse(Phone.getInstanceOpt().getCurrentLineState().isCallouting());
        assertFalse(audio.isSpeakerphoneOn());
    }

    @Test
    public void aNumberWithoutDigitsOrTooLongPlacesNoCall() throws Exception {
        String noNumber = RuntimeEnvironment.getApplication().getString(R.string.note_for_noNumber);
        // Read before the bad calls; it must be unchanged afterwards, which shows neither call
        // reached the line.
        String lineNumber = Phone.getInstanceOpt().getCurrentLineState().getCurrentPhoneNum();
        OptToMainServiceTool.voipCall("x", "+-");
        assertTrue(app.until(() -> noNumber.equals(ShadowToast.getTextOfLatestToast())));
        // Resetting the toast shadow makes the second wait see a toast shown by the second call,
        // not the first one.
        ShadowToast.reset();
        // Twenty-five digits, the too-long case.
        OptToMainServiceTool.voipCall("x", "1234567890123456789012345");
        assertTrue(app.until(() -> noNumber.equals(ShadowToast.getTextOfLatestToast())));
        // One more second, so a call screen that started late would be on top before the test
        // checks that none did.
        app.host.run(1000);
        assertFalse(app.host.top() instanceof CallingActivity);
        assertEquals(lineNumber, Phone.getInstanceOpt().getCurrentLineState().getCurrentPhoneNum());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
