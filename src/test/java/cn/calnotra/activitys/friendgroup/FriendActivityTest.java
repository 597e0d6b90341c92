/*
 * Drives the friends screen and the friend-group rename screen as Alice under Robolectric, and
 * judges each step by what opens next and by the notices that reach her. Each test signs in
 * through Signed, starts the screen, waits for it to open, acts on views found by their id names,
 * and closes the session at its end.
 */
package cn.calnotra.activitys.friendgroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import cn.calnotra.activitys.chat.ChatActivity;
import cn.calnotra.activitys.group.Signed;
import cn.calnotra.util.ActivityUtil;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


/** The friends list opens a chat; a friend group is renamed. */
@RunWith(RobolectricTestRunner.class)
public class FriendActivityTest {

    @Test
    public void tappingAFriendOpensTheChatWithThem() throws Exception {
        Signed s = Signed.in(Signed.ALICE);
        ActivityUtil.toActivity(s.app, FriendActivity.class);
        s.opened(FriendActivity.class);
        // The rows sit in the list inside the pull-to-refresh wrapper, not in the wrapper itself.
        ListView list = ((PullToRefreshListView) s.host.view("friendgroup_pulltorefresh")).getRefreshableView();
        s.until(() -> Signed.texts(list).contains("Carol"));
        assertTrue(Signed.texts(list).contains("Bob"));
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (Signed.texts(row).contains("Carol")) {
                // Child indexes count only rows on screen, so the position adds the first visible
                // one: top row 2 and Carol as child 1 give position 3.
                list.performItemClick(row, list.getFirstVisiblePosition() + i, 0);
            }
        }
        ChatActivity chat = s.opened(ChatActivity.class);
        // The chat was opened for Carol's id; 0 would mean no userid extra was passed.
        assertEquals(Signed.CAROL, chat.getIntent().getLongExtra("userid", 0));
        s.close();
    }

    @Test
    public void aFriendGroupIsRenamed() throws Exception {
        Signed s = Signed.in(Signed.ALICE);
        // As FriendFragment starts it for a long press on the group.
        s.app.startActivity(new android.content.Intent(s.app, ModifyFriendGroupActivity.class)
                .putExtra("fgid", 1L).putExtra("groupname", "My friends")
                .addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK));
        s.opened(ModifyFriendGroupActivity.class);
        s.host.type("alert_edit", "Colleagues");
        s.host.click("header_btn_right");
        s.until(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // The new name reached Alice's own notices.
        assertTrue(Signed.notices(Signed.ALICE).contains("Colleagues"));
        // After 100 ms of the looper the edit screen must no longer be on top.
        s.host.run(100);
        assertFalse(s.host.top() instanceof ModifyFriendGroupActivity);
        s.close();
    }
}
