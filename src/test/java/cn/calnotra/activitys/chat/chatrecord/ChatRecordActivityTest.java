/*
 * Alice signs in before each test and every open screen is closed after it. The test has the IM
 * server deliver to Alice a forward-messages message from Bob whose body is a JSON chat record of
 * two messages. It waits until that message is the chat list's last row, clicks the row's bubble
 * and waits for ChatRecordActivity. It then checks that the record screen lists exactly the two
 * recorded messages, in the record's order, with their texts and the record's own time.
 */
package cn.calnotra.activitys.chat.chatrecord;

import static cn.calnotra.activitys.chat.SignedIn.ALICE;
import static cn.calnotra.activitys.chat.SignedIn.BOB;
import static cn.calnotra.activitys.chat.SignedIn.CAROL;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.chat.ChatActivity;
import cn.calnotra.activitys.chat.SignedIn;
import cn.calnotra.bean.SimbaChatMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pro.simba.imsdk.standin.ImServer;
import pro.simba.imsdk.types.MessageType;
import pro.simba.imsdk.types.SessionType;

/** A chat record that Bob forwarded opens on its own screen with the messages it holds. */
@RunWith(RobolectricTestRunner.class)
public class ChatRecordActivityTest {

    private SignedIn app;

    @Before
    public void aliceSignsIn() throws Exception {
        app = SignedIn.alice();
    }

    @After
    public void closeTheApp() {
        app.close();
    }

    @Test
    public void tappingAForwardedRecordShowsItsMessages() throws Exception {
        ChatActivity chat = app.chatWith(BOB);
        // Two contents entries, r-1 from Carol then r-2 from Bob, whose msg_time values are in
        // microseconds and lie 60,000,000 apart, that is 60 s.
        String record = "{\"session_id\":" + CAROL + ",\"session_type\":1,\"sender_id\":" + BOB + ",\"contents\":["
                + "{\"msg_id\":\"r-1\",\"msg_type\":1,\"msg_time\":1700000000000000,\"sender_id\":" + CAROL + ",\"content\":{\"content\":[\"lunch?\"]}},"
                + "{\"msg_id\":\"r-2\",\"msg_type\":1,\"msg_time\":1700000060000000,\"sender_id\":" + BOB + ",\"content\":{\"content\":[\"sure\"]}}]}";
        // The message id "bob-record" is what lets the wait below recognise this message's row
        // among any others in the list.
        ImServer.get().sendFrom("bob-record", BOB, ALICE, SessionType.SESSION_TYPE_USER, MessageType.MSGTYPE_FORWARD_MSGS, record);
        ListView list = (ListView) app.host.view("chat_list");
        // The count check guards the getItem(count - 1) call, which would ask for position -1 on
        // an empty list.
        app.until(() -> list.getAdapter().getCount() > 0
                && "bob-record".equals(((SimbaChatMessage) list.getAdapter().getItem(list.getAdapter().getCount() - 1)).msgid));

        // Only rows in sight have child views, so the last position is first scrolled into sight
        // through row.
        app.row(chat, list.getAdapter().getCount() - 1).findViewById(R.id.chatmessage_layout).performClick();
        Activity shown = app.host.runUntil(ChatRecordActivity.class, 3000);
        assertTrue(String.valueOf(shown), shown instanceof ChatRecordActivity);
        ListView messages = (ListView) shown.findViewById(R.id.chat_list);
        // Two entries in the record give two rows.
        assertEquals(2, messages.getAdapter().getCount());
        String first = SignedIn.texts(messages.getAdapter().getView(0, null, messages));
        String second = SignedIn.texts(messages.getAdapter().getView(1, null, messages));
        assertTrue(first, first.contains("lunch?"));
        // The row's time is the record's (microseconds on the wire).
        assertTrue(first, first.contains("2023-11-"));
        assertTrue(second, second.contains("sure"));
    }
}
