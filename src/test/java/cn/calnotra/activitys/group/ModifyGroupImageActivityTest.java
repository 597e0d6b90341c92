package cn.calnotra.activitys.group;

import static org.junit.Assert.assertEquals;

import cn.calnotra.cache.GroupCacheManager;
import cn.calnotra.util.ActivityUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The owner renames the group from its info screen; the members hear of the new name. */
@RunWith(RobolectricTestRunner.class)
public class ModifyGroupImageActivityTest {

    @Test
    public void aliceRenamesTheTeam() throws Exception {
        Signed s = Signed.in(Signed.ALICE);
        ActivityUtil.toGroupInfoActivity(s.app, Signed.TEAM);
        s.opened(GroupInfoActivity.class);
        s.host.click("groupinfo_layout_name");
        s.opened(ModifyGroupImageActivity.class);
        s.host.type("edit_groupname", "Launch Team");
        s.host.click("header_btn_right");

        s.until(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        s.until(() -> Signed.notices(Signed.BOB).contains("Launch Team"));
        assertEquals("Launch Team", GroupCacheManager.getInstance().getGroup(Signed.TEAM).groupName);
        s.close();
    }
}
