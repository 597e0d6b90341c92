package cn.calnotra.activitys.fragment.main;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.MainActivity;
import cn.calnotra.activitys.chat.ChatActivity;
import cn.calnotra.activitys.friendgroup.FriendActivity;
import cn.calnotra.activitys.group.GroupListActivity;
import cn.calnotra.activitys.group.Signed;
import cn.calnotra.util.ActivityUtil;
import cn.calnotra.util.OpenChatActivityUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pro.simba.imsdk.standin.ImServer;
import pro.simba.imsdk.types.MessageType;
import pro.simba.imsdk.types.SessionType;

/** The contacts tab lists the user's organisation and leads to the friends and the groups. */
@RunWith(RobolectricTestRunner.class)
public class ContactFragmentTest {

    @Test
    public void contactsTabShowsTheOrganisationAndOpensFriendsAndGroups() throws Exception {
        Signed s = Signed.in(Signed.ALICE);
        ActivityUtil.toMainActivity(s.app);
        s.opened(MainActivity.class);
        s.host.click("main_rbt_contact");
        s.host.run(300);
        ListView list = (ListView) s.host.view("listview");
        s.until(() -> Signed.texts(list).contains("Example Technology Co."));
        assertTrue(Signed.texts(list), Signed.texts(list).contains("组织通讯录"));

        s.host.click("layout_my_friends");
        s.opened(FriendActivity.class).finish();
        s.opened(MainActivity.class);
        s.host.click("layout_my_group");
        s.opened(GroupListActivity.class);
        s.close();
    }

    /** Each text from Bob raises the unread total, and the contacts tab's badge shows it. */
    @Test
    public void theContactsTabBadgeShowsTheNewUnreadTotal() throws Exception {
        Signed s = Signed.in(Signed.ALICE);
        ActivityUtil.toMainActivity(s.app);
        MainActivity main = s.opened(MainActivity.class);
        s.host.click("main_rbt_contact");
        // The badge of the contacts tab's own bar (MainActivity adds that tab under its id, "3").
        TextView count = (TextView) main.getSupportFragmentManager().findFragmentByTag("3").getView().findViewById(R.id.main_tv_msg_count);
        for (String total : new String[] {"1", "2"}) {
            ImServer.get().sendFrom("bob-c" + total, Signed.BOB, Signed.ALICE, SessionType.SESSION_TYPE_USER, MessageType.MSGTYPE_MSG, "Text " + total);
            s.until(() -> count.getVisibility() == View.VISIBLE && total.equals(count.getText().toString()));
        }
        // Alice reads them, so none is left unread for the next test.
        OpenChatActivityUtil.openChatActivityByUser(Signed.BOB, s.app);
        s.opened(ChatActivity.class).finish();
        s.opened(MainActivity.class);
        s.until(() -> count.getVisibility() == View.GONE);
        s.close();
    }
}
