package cn.calnotra.activitys.group;

import android.app.Dialog;

import cn.calnotra.activity.R;
import cn.calnotra.util.ActivityUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import pro.simba.imsdk.request.service.groupservice.RemoveMemberFromGroupRequest;
import pro.simba.presentation.view.activity.group.CreateGroupActivity;

/** From the members' menu the owner invites a friend who is not in the group; she joins. */
@RunWith(RobolectricTestRunner.class)
public class RightMenuDialogTest {

    @Test
    public void aliceInvitesCarolBackIntoTheTeam() throws Exception {
        Signed s = Signed.in(Signed.ALICE);
        s.call(new RemoveMemberFromGroupRequest().removeMemberFromGroup(Signed.TEAM, Signed.CAROL));
        ActivityUtil.toGroupMemberListActivity(s.app, Signed.TEAM, GroupMemberListActivity.TYPE_NORMAL, "Project Team");
        s.opened(GroupMemberListActivity.class);
        s.host.click("header_iv_right_add");
        Dialog menu = ShadowDialog.getLatestDialog();
        menu.findViewById(R.id.group_invite_member).performClick();

        s.opened(CreateGroupActivity.class);
        s.tap("我的好友");
        s.tap("Carol");
        s.host.click("header_btn_right");
        s.until(() -> Signed.notices(Signed.BOB).contains("group_member_add"));
        s.until(() -> Signed.notices(Signed.CAROL).contains("group_create"));
        s.close();
    }
}
