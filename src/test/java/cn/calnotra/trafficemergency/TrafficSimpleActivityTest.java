/*
 * Runs two meetings in a row. Each one starts TrafficSimpleActivity through TrafficUtil, checks
 * that the shared VideoRenderer's thread is alive, taps 邀请会商, and waits for a room id. It then
 * closes the user picker and the screen and waits until API reports no room. Afterwards an
 * invitation for the last room arrives through the IM server. Accepting it must bring up
 * TrafficSimpleActivity in that room, with no 发起失败 toast shown at any point.
 */
package cn.calnotra.trafficemergency;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import cn.calnotra.activitys.chat.SignedIn;
import cn.calnotra.selectmember.SelectUserActivity;
import cn.calnotra.trafficemergency.support.TrafficUtil;
import cn.calnotra.trafficemergency.view.TrafficInviteUserActivity;

import com.belnovik.av.VideoRenderer;
import com.belnovik.conf.API;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import pro.simba.imsdk.standin.ImServer;
import pro.simba.imsdk.types.MessageType;
import pro.simba.imsdk.types.SessionType;

/**
 * Each traffic meeting the user opens renders its speakers' video on the shared renderer's
 * thread and, through 邀请会商, opens a room of the conference, the second one too, with no
 * 发起失败 toast. Bob's invitation to a room, once accepted, enters that room.
 */
@RunWith(RobolectricTestRunner.class)
public class TrafficSimpleActivityTest {

    @Test
    public void eachMeetingOpensARoomAndAnAcceptedInvitationEntersItsRoom() throws Exception {
        SignedIn app = SignedIn.alice();
        // The page that starts the meetings (CommandMeetingHandler's activity).
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // Keeps the room id of the latest meeting; the invitation below targets it.
        int room = 0;
        for (int meeting = 1; meeting <= 2; meeting++) {
            TrafficUtil.startActivity(page, 3001, 1);
            Activity screen = app.host.runUntil(TrafficSimpleActivity.class, 20000);
            assertTrue(String.valueOf(screen), screen instanceof TrafficSimpleActivity);
            // Reads the renderer singleton's private mThread field; if the thread is missing or
            // dead, the check fails and names the meeting number.
            Thread renderer = ReflectionHelpers.getField(VideoRenderer.instance, "mThread");
            assertTrue("meeting " + meeting, renderer != null && renderer.isAlive());
            app.tapText("邀请会商");
            // Polls the screen's private currentRoomId; once it is non-zero, the test takes the
            // room id from API.
            room = app.until(() -> (int) ReflectionHelpers.getField(screen, "currentRoomId") != 0 ? API.get_roomId() : null);
            app.host.runUntil(SelectUserActivity.class, 20000).finish();
            screen.finish();
            // The next meeting starts only when the screen is destroyed and API reports room 0, so
            // each meeting begins with no room open.
            assertTrue(app.until(() -> screen.isDestroyed() && API.get_roomId() == 0));
        }

        // The body carries the recorded room as id, the inviter as sender and the current time in
        // seconds; its enterid 3001 and deptid 1 match the values passed to
        // TrafficUtil.startActivity.
        ImServer.get().sendFrom("invite-1", SignedIn.BOB, SignedIn.ALICE, SessionType.SESSION_TYPE_USER,
                MessageType.MSGTYPE_METTING_MSG, "{\"id\":" + room + ",\"imgurl\":\"\",\"sender\":" + SignedIn.BOB + ",\"timestamp\":"
                        + System.currentTimeMillis() / 1000 + ",\"op\":0,\"enterid\":3001,\"deptid\":1,\"title\":\"\",\"msgType\":16}");
        app.host.runUntil(TrafficInviteUserActivity.class, 20000);
        app.host.click("traffic_invite_user_accept");
        // Copied into a final local so the lambda below can use it.
        int invited = room;
        assertTrue(app.until(() -> app.host.top() instanceof TrafficSimpleActivity && API.get_roomId() == invited));
        // ShadowToast checks every toast shown during the test, so this covers both meetings and
        // the invitation.
        assertFalse(ShadowToast.showedToast("发起失败，请重试或检查网络"));
    }
}
