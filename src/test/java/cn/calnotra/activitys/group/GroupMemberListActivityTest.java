package cn.calnotra.activitys.group;

import android.view.View;
import android.widget.ListView;

import cn.calnotra.util.ActivityUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The owner makes a member a manager, then removes them, from the members' swipe menus. */
@RunWith(RobolectricTestRunner.class)
public class GroupMemberListActivityTest {

    @Test
    public void aliceMakesCarolAManagerThenRemovesHer() throws Exception {
        Signed s = Signed.in(Signed.ALICE);
        ActivityUtil.toGroupMemberListActivity(s.app, Signed.TEAM, GroupMemberListActivity.TYPE_NORMAL, "Project Team");
        s.opened(GroupMemberListActivity.class);
        ListView members = (ListView) s.host.view("group_list");

        menu(s, members, "Carol", "设置管理员");
        s.until(() -> Signed.notices(Signed.CAROL).contains("set-manager-group"));
        // As a manager her row offers to cancel that, or to remove her.
        menu(s, members, "Carol", "删除");
        s.until(() -> Signed.notices(Signed.CAROL).contains("remove-group"));
        s.until(() -> !Signed.texts(members).contains("Carol"));
        s.close();
    }

    /** Swipes open the row that shows the name and taps a button of its menu. */
    private static void menu(Signed s, ListView list, String name, String button) throws Exception {
        try {
            s.until(() -> row(list, name) != null && Signed.find(row(list, name), button) != null || s.scrollOn() && false);
        } catch (AssertionError e) {
            throw new AssertionError("no " + button + " for " + name + ": " + Signed.texts(list));
        }
        Signed.find(row(list, name), button).performClick();
        s.host.run(100);
    }

    private static View row(ListView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Signed.texts(list.getChildAt(i)).contains(name)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
