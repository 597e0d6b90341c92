package cn.calnotra.activitys.group;

import static org.junit.Assert.assertEquals;

import cn.calnotra.activitys.chat.ChatActivity;
import cn.calnotra.util.ActivityUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J54: the groups list opens the chat of a group. */
@RunWith(RobolectricTestRunner.class)
public class GroupListActivityTest {

    @Test
    public void allGroupsListsTheTeamAndOpensItsChat() throws Exception {
        Signed s = Signed.in(Signed.ALICE);
        ActivityUtil.toActivity(s.app, GroupListActivity.class);
        s.opened(GroupListActivity.class);
        s.tap("Project Team");
        ChatActivity chat = s.opened(ChatActivity.class);
        assertEquals(Signed.TEAM, chat.getIntent().getLongExtra("groupid", 0));
        s.close();
    }
}
