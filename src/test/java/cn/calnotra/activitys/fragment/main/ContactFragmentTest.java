package cn.calnotra.activitys.fragment.main;

import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import cn.calnotra.activitys.MainActivity;
import cn.calnotra.activitys.friendgroup.FriendActivity;
import cn.calnotra.activitys.group.GroupListActivity;
import cn.calnotra.activitys.group.Signed;
import cn.calnotra.util.ActivityUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J42: the contacts tab lists the user's organisation and leads to the friends and the groups. */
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
}
