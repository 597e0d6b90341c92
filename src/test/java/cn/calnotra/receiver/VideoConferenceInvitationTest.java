package cn.calnotra.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.chat.SignedIn;
import cn.calnotra.activitys.minefile.MineFileCatalogActivity;
import cn.calnotra.activitys.videophone.view.VideoPhoneActivity;
import cn.calnotra.application.SimbaConfiguration;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pro.simba.imsdk.standin.ImServer;
import pro.simba.imsdk.types.MessageItem;
import pro.simba.imsdk.types.MessageType;
import pro.simba.imsdk.types.SessionType;

/**
 * A video conference invitation (a business message of type "video" that asks to pop up)
 * rings on the invitation screen over whatever screen is open; declining closes it and tells the
 * user's other devices.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoConferenceInvitationTest {

    @After
    public void clearEvents() {
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Test
    public void anInvitationRingsAndDecliningTellsTheOtherDevices() throws Exception {
        SignedIn app = SignedIn.alice();
        RuntimeEnvironment.getApplication().startActivity(new Intent(RuntimeEnvironment.getApplication(),
                MineFileCatalogActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        app.host.runUntil(MineFileCatalogActivity.class, 20000);

        long now = System.currentTimeMillis() / 1000;
        ImServer.get().sendFrom("video-invite-1", SignedIn.BOB, SignedIn.ALICE, SessionType.SESSION_TYPE_USER,
                MessageType.MSGTYPE_SYSTEM_NOTIFY, "{\"msgType\":1,\"noticeType\":1,\"bizTypeCode\":\"video\","
                        + "\"subject\":\"Video conference\",\"content\":\"Bob invites you\",\"sendTime\":" + now + ","
                        + "\"linkUrl\":\"http://127.0.0.1/video?isPopup=true&videoId=42&fromUser=" + SignedIn.BOB
                        + "&subject=%E5%91%A8%E4%BC%9A\"}");
        // The open screen's IM receiver gets the invitation. A device hands a receiver the context
        // that registered it (the screen); Robolectric hands it the application's, from which the
        // screen cannot be started, so the broadcast is handed on here as a device does.
        Intent broadcast = app.until(() -> {
            for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
                if (SimbaConfiguration.SIMBA_BROAD_ACTION_IM.equals(sent.getAction())
                        && sent.getIntExtra(AotImCallReceiverHandle.STATE, 0) == 257
                        && sent.getParcelableExtra(AotImCallReceiverHandle.PARCELABLE) != null) {
                    return sent;
                }
            }
            return null;
        });
        new AotImCallReceiverHandle().onReceive(app.host.top(), broadcast);
        Activity ringing = app.host.runUntil(VideoPhoneActivity.class, 20000);
        assertTrue(ringing instanceof VideoPhoneActivity);
        app.host.run(500);
        assertEquals("周会", ((TextView) ringing.findViewById(pro.simba.imsdk.R.id.title)).getText().toString());
        String caller = ((TextView) ringing.findViewById(R.id.name)).getText().toString();
        assertTrue(caller, caller.startsWith("Bob"));

        app.host.click("hangup");
        assertTrue(app.until(() -> ringing.isFinishing() || ringing.isDestroyed()));
        List<MessageItem> mine = app.until(() -> {
            List<MessageItem> own = ImServer.get().messagesOf(SignedIn.ALICE, SignedIn.ALICE, SessionType.SESSION_TYPE_USER);
            return own.isEmpty() ? null : own;
        });
        String decline = mine.get(mine.size() - 1).getContent();
        assertTrue(decline, decline.contains("\"msgType\":10") && decline.contains("\"op_code\":0") && decline.contains("\"video_id\":42"));
    }
}
