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
import cn.calnotra.activitys.MainActivity;
import cn.calnotra.activitys.chat.ChatActivity;
import cn.calnotra.activitys.group.Signed;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.util.ActivityUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pro.simba.db.person.bean.ChatContactRecordTable;
import pro.simba.imsdk.standin.ImServer;
import pro.simba.imsdk.types.MessageType;
import pro.simba.imsdk.types.SessionType;

/**
 * J18: a message from Bob puts his session on the message tab with an unread badge; a tap opens the
 * chat. A lost network shows as the list's first row.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageFragmentTest {

    @Test
    public void bobsMessageShowsUnreadInTheListAndATapOpensTheChatAndReadsIt() throws Exception {
        Signed s = Signed.in(Signed.ALICE);
        // Bob's session is stored as his message comes; the message tab lists it once opened (a
        // reload of the list asked for while another runs is dropped, so an open tab may miss it).
        ImServer.get().sendFrom("bob-j18", Signed.BOB, Signed.ALICE, SessionType.SESSION_TYPE_USER, MessageType.MSGTYPE_MSG, "Lunch at noon?");
        s.until(() -> {
            for (ChatContactRecordTable contact : DaoFactory.getInstance().getChatContactDao().loadAll()) {
                if (contact.sessionId == Signed.BOB) {
                    return true;
                }
            }
            return false;
        });
        ActivityUtil.toMainActivity(s.app);
        s.opened(MainActivity.class);
        s.host.click("main_rbt_msg");

        ListView list = (ListView) s.host.view("message_listview");
        s.until(() -> Signed.texts(list).contains("Lunch at noon?|"));
        View row = list.getChildAt(0);
        View badge = row.findViewById(R.id.adapter_chatcontact_item_number_count);
        s.until(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("1", s.host.view("main_tv_msg_count") == null ? null : ((android.widget.TextView) s.host.view("main_tv_msg_count")).getText().toString());

        s.tapRow(list, "Lunch at noon?");
        ChatActivity chat = s.opened(ChatActivity.class);
        assertEquals(Signed.BOB, chat.getIntent().getLongExtra("userid", 0));
        chat.finish();
        s.opened(MainActivity.class);
        s.until(() -> list.getChildAt(0).findViewById(R.id.adapter_chatcontact_item_number_count).getVisibility() != View.VISIBLE);
        s.close();
    }

    @Test
    public void aLostNetworkShowsAtTheTopOfTheListUntilItIsBack() throws Exception {
        Signed s = Signed.in(Signed.ALICE);
        ActivityUtil.toMainActivity(s.app);
        s.opened(MainActivity.class);
        s.host.click("main_rbt_msg");
        ListView list = (ListView) s.host.view("message_listview");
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
}
