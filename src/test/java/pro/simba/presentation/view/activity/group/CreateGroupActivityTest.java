package pro.simba.presentation.view.activity.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import cn.calnotra.activitys.UserInfoActivity;
import cn.calnotra.activitys.chat.ChatActivity;
import cn.calnotra.activitys.group.Signed;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.util.ActivityUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pro.simba.db.person.bean.GroupTable;

/**
 * Alice picks Bob and Carol among her friends,
 * names the group and makes it; its chat opens and the others are in it. Started from Bob's page,
 * Bob comes already picked.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateGroupActivityTest {

    @Test
    public void aliceMakesAGroupWithBobAndCarol() throws Exception {
        Signed s = Signed.in(Signed.ALICE);
        ActivityUtil.toCreateGroupActivity(s.app, null);
        s.opened(CreateGroupActivity.class);
        s.tap("我的好友");
        s.tap("Bob");
        s.tap("Carol");
        s.host.click("header_btn_right");
        s.until(() -> s.host.view("edit_groupname") != null && s.host.view("edit_groupname").isShown());
        s.host.type("edit_groupname", "Launch");
        // As a person types the name: the screen takes a second tap within 800 ms for a double tap.
        s.host.run(1000);
        s.host.click("header_btn_right");

        ChatActivity chat = s.opened(ChatActivity.class);
        long gid = chat.getIntent().getLongExtra("groupid", 0);
        GroupTable made = s.until(() -> DaoFactory.getInstance().getGroupDao().loadByGroupNumber(gid));
        assertEquals("Launch", made.getName());
        // Each added member is told of the group (a group_create notice, its data a JSON string in the body).
        s.until(() -> Signed.notices(Signed.BOB).contains("groupNumber\\\":" + gid));
        assertTrue(Signed.notices(Signed.CAROL).contains("groupNumber\\\":" + gid));
        s.close();
    }

    @Test
    public void aliceStartsAGroupFromBobsPageAndAddsCarol() throws Exception {
        Signed s = Signed.in(Signed.ALICE);
        ActivityUtil.toUserInfoActivity(s.app, Signed.BOB);
        s.opened(UserInfoActivity.class);
        s.host.click("rl_add_group_chat");
        s.opened(CreateGroupActivity.class);
        s.tap("我的好友");
        s.tap("Carol");
        s.host.click("header_btn_right");
        // Bob comes picked, so with Carol two are picked and the group's name is asked for
        // (one alone opens a chat with that one).
        s.until(() -> s.host.view("edit_groupname") != null && s.host.view("edit_groupname").isShown());
        s.close();
    }
}
