/*
 * Sends a meeting message from Bob to Alice through ImServer and checks that it brings up
 * TrafficInviteUserActivity with a title naming Bob. Tapping refuse must close the prompt and put
 * a reply from Alice into Bob's conversation that carries op 2 and the invitation's id. A second
 * meeting message from Carol then has to bring the prompt up again. Sticky EventBus events are
 * cleared after each test so they do not reach the next one.
 */
package cn.calnotra.trafficemergency.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.chat.SignedIn;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pro.simba.imsdk.standin.ImServer;
import pro.simba.imsdk.types.MessageItem;
import pro.simba.imsdk.types.MessageType;
import pro.simba.imsdk.types.SessionType;

/**
 * An emergency consultation invitation from Bob opens the invitation prompt; refusing it
 * sends Bob the refusal (op 2) for the same room, and a later invitation from Carol is prompted
 * again.
 */
@RunWith(RobolectricTestRunner.class)
public class TrafficInviteUserActivityTest {

    @After
    public void clearEvents() {
        // Sticky events stay in the default bus for the whole JVM, so an event posted here would
        // otherwise be handed to activities a later test starts.
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Test
    public void anInvitationIsShownAndRefusingItAnswersTheInviter() throws Exception {
        SignedIn app = SignedIn.alice();
        // The content is the meeting JSON the app parses: op 0 is the value sent to raise the
        // prompt, id 77 is the room the refusal must repeat, and the timestamp is in seconds
        // (currentTimeMillis / 1000).
        ImServer.get().sendFrom("invite-1", SignedIn.BOB, SignedIn.ALICE, SessionType.SESSION_TYPE_USER,
                MessageType.MSGTYPE_METTING_MSG, "{\"id\":77,\"imgurl\":\"\",\"sender\":" + SignedIn.BOB + ",\"timestamp\":"
                        + System.currentTimeMillis() / 1000 + ",\"op\":0,\"enterid\":3001,\"deptid\":1,"
                        + "\"title\":\"Accident on the ring road\",\"msgType\":16}");
        // Waits up to 20000 ms for the host to show the prompt; the instanceof check below fails
        // if it returned anything else.
        Activity prompt = app.host.runUntil(TrafficInviteUserActivity.class, 20000);
        assertTrue(prompt instanceof TrafficInviteUserActivity);
        // The prompt names who invites (the message's own title is not shown).
        String title = ((TextView) prompt.findViewById(R.id.traffic_invite_user_title)).getText().toString();
        // The title must start with the inviter's name and end with the initiate_meeting string;
        // the JSON's own title is not part of it. Passing the title as the message prints the
        // actual text if this fails.
        assertTrue(title, title.startsWith("Bob") && title.endsWith(prompt.getString(R.string.initiate_meeting)));

        app.host.click("traffic_invite_user_refuse");
        // isDestroyed is also accepted, because the prompt may already have gone past finishing by
        // the time this is checked.
        assertTrue(app.until(() -> prompt.isFinishing() || prompt.isDestroyed()));
        // Polls the Bob–Alice conversation until its last message is one Alice sent; returning
        // null keeps app.until waiting. Bob's invitation is earlier in the same list, so the list
        // is never empty here.
        MessageItem refusal = app.until(() -> {
            List<MessageItem> toBob = ImServer.get().messagesOf(SignedIn.BOB, SignedIn.ALICE, SessionType.SESSION_TYPE_USER);
            MessageItem last = toBob.get(toBob.size() - 1);
            return last.getSenderId() == SignedIn.ALICE ? last : null;
        });
        assertEquals(MessageType.MSGTYPE_METTING_MSG, refusal.getMessageType());
        // op 2 marks the refusal, and id 77 ties it to the room of the first invitation.
        assertTrue(refusal.getContent(), refusal.getContent().contains("\"op\":2") && refusal.getContent().contains("\"id\":77"));

        // Once answered, a later invitation from someone else is put to her too.
        ImServer.get().sendFrom("invite-2", SignedIn.CAROL, SignedIn.ALICE, SessionType.SESSION_TYPE_USER,
                MessageType.MSGTYPE_METTING_MSG, "{\"id\":78,\"imgurl\":\"\",\"sender\":" + SignedIn.CAROL + ",\"timestamp\":"
                        + System.currentTimeMillis() / 1000 + ",\"op\":0,\"enterid\":3001,\"deptid\":1,"
                        + "\"title\":\"Flooded underpass\",\"msgType\":16}");
        // Same 20 s wait as for the first prompt; it passes only if answering Bob left the app
        // able to prompt for a new invitation.
        assertTrue(app.host.runUntil(TrafficInviteUserActivity.class, 20000) instanceof TrafficInviteUserActivity);
    }
}
