package cn.calnotra.activitys.fragment.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.BizGroupActivityTest;
import cn.calnotra.activitys.MainActivity;
import cn.calnotra.activitys.chat.ChatActivity;
import cn.calnotra.activitys.group.Signed;
import cn.calnotra.bean.ChatContactBean;
import cn.calnotra.data.ChatContactData;
import cn.calnotra.util.ActivityUtil;
import cn.calnotra.util.OpenChatActivityUtil;
import cn.calnotra.view.bouncecircle.RoundNumber;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pro.simba.imsdk.standin.ImServer;
import pro.simba.imsdk.types.MessageType;
import pro.simba.imsdk.types.SessionType;

/**
 * A message from Bob puts his session on the message tab with an unread badge; a tap opens the
 * chat. Chats synced at login and link cards get their rows too. A lost network shows as the
 * list's first row.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageFragmentTest {

    @Test
    public void bobsMessageShowsUnreadInTheListAndATapOpensTheChatAndReadsIt() throws Exception {
        Signed s = Signed.in(Signed.ALICE);
        ListView list = tab(s);
        ImServer.get().sendFrom("bob-j18", Signed.BOB, Signed.ALICE, SessionType.SESSION_TYPE_USER, MessageType.MSGTYPE_MSG, "Lunch at noon?");
        s.until(() -> "1".equals(badge(list, "Lunch at noon?")));
        assertEquals("1", s.host.view("main_tv_msg_count") == null ? null : ((android.widget.TextView) s.host.view("main_tv_msg_count")).getText().toString());

        s.tapRow(list, "Lunch at noon?");
        ChatActivity chat = s.opened(ChatActivity.class);
        assertEquals(Signed.BOB, chat.getIntent().getLongExtra("userid", 0));
        chat.finish();
        s.opened(MainActivity.class);
        s.until(() -> "".equals(badge(list, "Lunch at noon?")));
        s.close();
    }

    /** Bob's text read in his open chat leaves his row with no unread count. */
    @Test
    public void aMessageReadInTheOpenChatLeavesNoUnreadOnTheRow() throws Exception {
        Signed s = Signed.in(Signed.ALICE);
        ListView list = tab(s);
        OpenChatActivityUtil.openChatActivityByUser(Signed.BOB, s.app);
        ChatActivity chat = s.opened(ChatActivity.class);
        ImServer.get().sendFrom("bob-open", Signed.BOB, Signed.ALICE, SessionType.SESSION_TYPE_USER, MessageType.MSGTYPE_MSG, "Seen it?");
        s.until(() -> Signed.texts(chat).contains("|Seen it?|"));
        chat.finish();
        s.opened(MainActivity.class);
        // Once the list has reloaded Bob's stored row with the message, it shows no count.
        s.until(() -> {
            ChatContactBean row = ChatContactData.getInstance().getContact(new ChatContactBean(Signed.BOB, 1));
            return row != null && "Seen it?".equals(row.content) && row.unReadCount == 0 && "".equals(badge(list, "Seen it?"));
        });
        s.close();
    }

    /**
     * Chats that waited on the server while Alice was signed out are listed after her
     * login, their messages counted unread until the chat is opened.
     */
    @Test
    public void chatsWaitingAtLoginAreListed() throws Exception {
        Signed s = Signed.in(Signed.DAVE);
        ImServer.get().sendFrom("bob-w1", Signed.BOB, Signed.ALICE, SessionType.SESSION_TYPE_USER, MessageType.MSGTYPE_MSG, "Are you there?");
        ImServer.get().sendFrom("bob-w2", Signed.BOB, Signed.ALICE, SessionType.SESSION_TYPE_USER, MessageType.MSGTYPE_MSG, "Call me back");
        ImServer.get().sendFrom("team-w1", Signed.BOB, Signed.TEAM, SessionType.SESSION_TYPE_GROUP, MessageType.MSGTYPE_MSG, "Standup moved");
        s.switchTo(Signed.ALICE);
        ListView list = tab(s);
        s.until(() -> Signed.texts(list).contains("|Bob|Call me back|") && Signed.texts(list).contains("|Project Team|Bob: Standup moved|"));
        s.until(() -> "2".equals(badge(list, "Call me back")) && "1".equals(badge(list, "Standup moved")));
        read(s, list, "Call me back", "Standup moved");
        s.close();
    }

    /**
     * The rows read newest first. Bob's, the team's and Carol's chats waited at login; Alice
     * reads Bob's, he writes again and she reads that, then Dave asks to be her friend. Rows written
     * back when a chat is read keep their place among the others, also after the next reload.
     */
    @Test
    public void rowsReadNewestFirstAfterAChatIsRead() throws Exception {
        Signed s = Signed.in(Signed.DAVE);
        ImServer.get().sendFrom("bob-o1", Signed.BOB, Signed.ALICE, SessionType.SESSION_TYPE_USER, MessageType.MSGTYPE_MSG, "Bob waited");
        long team = ImServer.get().sendFrom("team-o1", Signed.BOB, Signed.TEAM, SessionType.SESSION_TYPE_GROUP, MessageType.MSGTYPE_MSG, "Team waited");
        // The server stamps microseconds, the rows keep milliseconds: Carol writes in a later one.
        s.until(() -> System.currentTimeMillis() > team / 1000);
        ImServer.get().sendFrom("carol-o1", Signed.CAROL, Signed.ALICE, SessionType.SESSION_TYPE_USER, MessageType.MSGTYPE_MSG, "Carol waited");
        s.switchTo(Signed.ALICE);
        ListView list = tab(s);
        read(s, list, "Bob waited");
        long bob = ImServer.get().sendFrom("bob-o2", Signed.BOB, Signed.ALICE, SessionType.SESSION_TYPE_USER, MessageType.MSGTYPE_MSG, "closed 3");
        read(s, list, "closed 3");
        // A notice is stamped in seconds: Dave asks in a second after Bob's.
        s.until(() -> System.currentTimeMillis() / 1000 > bob / 1000000);
        BizGroupActivityTest.askFriend(Signed.DAVE, "Dave");
        s.until(() -> "系统消息,Bob,Carol,Project Team".equals(order(list)));
        ImServer.get().sendFrom("carol-o2", Signed.CAROL, Signed.ALICE, SessionType.SESSION_TYPE_USER, MessageType.MSGTYPE_MSG, "Carol again");
        s.until(() -> "Carol,系统消息,Bob,Project Team".equals(order(list)));
        BizGroupActivityTest.readRequests(s, list);
        s.until(() -> "".equals(badge(list, "系统消息|")));
        read(s, list, "Carol again", "Team waited");
        s.close();
    }

    /**
     * Link cards arriving together, one from Bob after his file and one in the team, each
     * show on their session's row.
     */
    @Test
    public void linkCardsShowOnTheirSessionsRows() throws Exception {
        Signed s = Signed.in(Signed.ALICE);
        ListView list = tab(s);
        ImServer.get().sendFrom("bob-file", Signed.BOB, Signed.ALICE, SessionType.SESSION_TYPE_USER, MessageType.MSGTYPE_OFFLINE_FILE,
                "{\"op_code\":0,\"sender\":" + Signed.BOB + ",\"filename\":\"a.txt\"}");
        s.until(() -> Signed.texts(list).contains("|Bob|[离线文件]|"));
        String card = "{\"linkType\":1,\"title\":\"%s\",\"text\":\"open\",\"messageUrl\":\"http://127.0.0.1/a\"}";
        ImServer.get().sendFrom("bob-link", Signed.BOB, Signed.ALICE, SessionType.SESSION_TYPE_USER, MessageType.MSGTYPE_LINK_MSG, String.format(card, "Road report"));
        ImServer.get().sendFrom("team-link", Signed.BOB, Signed.TEAM, SessionType.SESSION_TYPE_GROUP, MessageType.MSGTYPE_LINK_MSG, String.format(card, "Team card"));
        s.until(() -> Signed.texts(list).contains("|Bob|[分享]Road report|") && Signed.texts(list).contains("|Project Team|Bob: [分享]Team card|"));
        read(s, list, "Road report", "Team card");
        s.close();
    }

    @Test
    public void aLostNetworkShowsAtTheTopOfTheListUntilItIsBack() throws Exception {
        Signed s = Signed.in(Signed.ALICE);
        ListView list = tab(s);
        ConnectivityManager cm = (ConnectivityManager) s.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo up = cm.getActiveNetworkInfo();

        shadowOf(cm).setActiveNetworkInfo(null);
        s.app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        s.until(() -> list.getChildCount() > 0 && Signed.texts(list.getChildAt(0)).contains("|网络连接已断开|"));

        shadowOf(cm).setActiveNetworkInfo(up);
        s.app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        s.until(() -> !Signed.texts(list).contains("网络连接已断开"));
        s.close();
    }

    /**
     * Opens the chats of the rows that hold the texts, as Alice reads them: their badges go. Her
     * rows stay for the next test (her database stays open), so none is left unread.
     */
    private static void read(Signed s, ListView list, String... rows) throws Exception {
        for (String row : rows) {
            s.until(() -> shown(s, list, row));
            s.tapRow(list, row);
            s.opened(ChatActivity.class).finish();
            s.opened(MainActivity.class);
            s.until(() -> shown(s, list, row) && "".equals(badge(list, row)));
        }
    }

    /** Whether a shown row holds the text; while none does, the list scrolls on, as a person looks further down. */
    private static boolean shown(Signed s, ListView list, String text) {
        return Signed.texts(list).contains(text) || s.scrollOn() && false;
    }

    /** The unread count of the shown row that holds the text, "" without one; null while no row does. */
    private static String badge(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Signed.texts(list.getChildAt(i)).contains(text)) {
                RoundNumber count = (RoundNumber) list.getChildAt(i).findViewById(R.id.adapter_chatcontact_item_number_count);
                return count.getVisibility() == View.VISIBLE ? count.getMessage() : "";
            }
        }
        return null;
    }

    /** The names of the listed rows of Bob, Carol, the team and the system, top down. */
    private static String order(ListView list) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            String name = ((ChatContactBean) list.getAdapter().getItem(i)).getContactName();
            if (name != null && name.matches("Bob|Carol|Project Team|系统消息")) {
                names.append(names.length() == 0 ? "" : ",").append(name);
            }
        }
        return names.toString();
    }

    /** The main screen, on its message tab. */
    private static ListView tab(Signed s) throws Exception {
        ActivityUtil.toMainActivity(s.app);
        s.opened(MainActivity.class);
        s.host.click("main_rbt_msg");
        return (ListView) s.host.view("message_listview");
    }
}
