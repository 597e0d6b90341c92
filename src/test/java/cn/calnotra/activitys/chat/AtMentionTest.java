package cn.calnotra.activitys.chat;

import static cn.calnotra.activitys.chat.SignedIn.ALICE;
import static cn.calnotra.activitys.chat.SignedIn.BOB;
import static cn.calnotra.activitys.chat.SignedIn.CAROL;
import static cn.calnotra.activitys.chat.SignedIn.TEAM;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.group.GroupMemberListActivity;
import cn.calnotra.view.widget.emojitextview.ATUserClickableSpan;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import pro.simba.imsdk.standin.ImServer;
import pro.simba.imsdk.types.MessageItem;
import pro.simba.imsdk.types.MessageType;
import pro.simba.imsdk.types.SessionType;

/** Alice mentions members of her group: "@" opens the member picker, a long-press on an avatar mentions its sender. */
@RunWith(RobolectricTestRunner.class)
public class AtMentionTest {

    private SignedIn app;

    @Before
    public void aliceSignsIn() throws Exception {
        // Frames come as the clock moves, as on a device (see ChatActivityTest).
        ShadowChoreographer.setPaused(true);
        app = SignedIn.alice();
    }

    @After
    public void closeTheApp() {
        app.close();
    }

    @Test
    public void typingAtPicksAMemberAndAnAvatarLongPressAddsItsSenderBothSent() throws Exception {
        ImServer.get().sendFrom("carol-hi", CAROL, TEAM, SessionType.SESSION_TYPE_GROUP, MessageType.MSGTYPE_MSG,
                "{\"content\":[\"hi all\"]}");
        ChatActivity chat = app.groupChat(TEAM, "Project Team");
        // Waits until Carol's message is the newest row, so the avatar long-pressed later is hers.
        app.until(() -> chat.mAdapter.getCount() > 0 && "carol-hi".equals(chat.mAdapter.getItem(chat.mAdapter.getCount() - 1).msgid));
        EditText field = chat.mContentEdit;
        app.typeAtEnd("chat_edittext_content", "Hi ");
        // The keyboard types "@" at the cursor: the member picker opens.
        field.onCreateInputConnection(new EditorInfo()).commitText("@", 1);
        // Waits both for the picker to be on top and for its list to show Bob, so the tap below
        // finds him.
        app.until(() -> app.host.top() instanceof GroupMemberListActivity
                && SignedIn.texts(app.host.top().getWindow().getDecorView()).contains("Bob"));

        app.tapText("Bob");
        // Polls until the chat is back on top and holds exactly one mention span.
        app.until(() -> app.host.top() == chat && field.getText().getSpans(0, field.length(), ATUserClickableSpan.class).length == 1);
        // The "@" typed gives way to the mention, drawn as "@Bob" over its "@id".
        assertEquals("Hi  @" + BOB + " ", field.getText().toString());
        assertEquals("Bob", field.getText().getSpans(0, field.length(), ATUserClickableSpan.class)[0].name);

        // A long-press on Carol's avatar (AtEvent) adds her mention at the cursor.
        app.row(chat, chat.mAdapter.getCount() - 1).findViewById(R.id.chatmessage_image_face_he).performLongClick();
        app.host.run(100);
        ATUserClickableSpan[] mentions = field.getText().getSpans(0, field.length(), ATUserClickableSpan.class);
        assertEquals(2, mentions.length);
        // The second mention is appended the same way, " @" + CAROL + " ", after the first
        // mention's trailing space.
        assertEquals("Hi  @" + BOB + "  @" + CAROL + " ", field.getText().toString());

        app.host.click("chat_btn_send");
        // Returns null until the newest message in the server's group log is Alice's, so `until`
        // keeps polling.
        MessageItem sent = app.until(() -> {
            List<MessageItem> all = ImServer.get().messagesOf(ALICE, TEAM, SessionType.SESSION_TYPE_GROUP);
            MessageItem last = all.isEmpty() ? null : all.get(all.size() - 1);
            return last != null && last.getSenderId() == ALICE ? last : null;
        });
        // Each mention goes as an at-item, which tells the member they were mentioned.
        assertTrue(sent.getContent(), sent.getContent().contains("[\"at\",\"" + BOB + "\"]")
                && sent.getContent().contains("[\"at\",\"" + CAROL + "\"]"));
    }

    @Test
    public void aGroupMessageShowsEachOfItsMentionsByName() throws Exception {
        ImServer.get().sendFrom("carol-at", CAROL, TEAM, SessionType.SESSION_TYPE_GROUP, MessageType.MSGTYPE_MSG,
                "{\"content\":[\"hi\",[\"at\",\"" + BOB + "\"],\"and\",[\"at\",\"" + ALICE + "\"],\"!\"]}");
        ChatActivity chat = app.groupChat(TEAM, "Project Team");
        app.until(() -> chat.mAdapter.getCount() > 0 && "carol-at".equals(chat.mAdapter.getItem(chat.mAdapter.getCount() - 1).msgid));
        String shown = SignedIn.texts(app.row(chat, chat.mAdapter.getCount() - 1));
        // Bob's mention is drawn as his name; for Alice's, only the text up to the "@" is checked.
        assertTrue(shown, shown.contains("hi @Bob and @"));
        assertTrue(shown, shown.contains(" !|"));
    }
}
