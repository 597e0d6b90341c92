package cn.calnotra.activitys.org;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import cn.calnotra.activitys.group.Signed;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.util.ActivityUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pro.simba.imsdk.request.service.enterservice.GetEnterUserInfoRequest;

/** A manager adds a member by hand, edits a department member's duty, then removes the member from the organisation. */
@RunWith(RobolectricTestRunner.class)
public class EditDepartMemberActivityTest {

    @Test
    public void aliceChangesBobsDutyThenRemovesHim() throws Exception {
        Signed s = Signed.in(Signed.ALICE);
        s.app.startActivity(member(s));
        s.opened(EditDepartMemberActivity.class);
        s.host.type("addmemberbymanul_edit_duty", "Senior engineer");
        s.host.click("header_btn_right");
        s.until(() -> "Senior engineer".equals(DaoFactory.getInstance().getDeptMemberDao().searchDeptMember(3001, "3001-1", Signed.BOB).getPosition()));

        s.app.startActivity(member(s));
        s.opened(EditDepartMemberActivity.class);
        s.host.click("addmemberbymanul_btn_delete");
        OrgScreens.tapInDialog(s, "确定");
        s.until(() -> DaoFactory.getInstance().getDeptMemberDao().searchDeptMember(3001, "3001-1", Signed.BOB) == null);
        s.until(() -> DaoFactory.getInstance().getEnterUserDao().searchByUserIdAndEnterId(Signed.BOB, 3001) == null);
        assertEquals(500, s.call(new GetEnterUserInfoRequest().getEnterUserInfo(3001, Signed.BOB)).getResultCode());
        s.close();
    }

    @Test
    public void aliceAddsDaveToEngineeringByHand() throws Exception {
        Signed s = Signed.in(Signed.ALICE);
        ActivityUtil.toOrgManagerActivity(s.app, 3001);
        s.opened(OrganizationManagerActivity.class);
        s.host.click("organization_manager_layout_edit");
        s.opened(OrganizationEditActivity.class);
        OrgScreens.tapRow(s, "Engineering");
        OrgScreens.click(s, "editdepartsubnode_text_add_member");
        s.opened(EditDepartMemberActivity.class);
        s.host.type("addmemberbymanul_edit_nameOfMember", "Dave Zhao");
        s.host.type("addmemberbymanul_edit_mobile", "13800000004");
        s.host.type("addmemberbymanul_edit_duty", "Tester");
        s.host.click("header_btn_right");
        // Dave is asked to join Engineering.
        s.until(() -> Signed.notices(Signed.DAVE).contains("invite-enter"));
        assertTrue(Signed.notices(Signed.DAVE), Signed.notices(Signed.DAVE).contains("3001-1"));
        s.opened(OrganizationEditActivity.class);
        s.close();
    }

    /** What the organisation editor sends to edit Bob of Engineering. */
    private static Intent member(Signed s) {
        return new Intent(s.app, EditDepartMemberActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(EditDepartMemberActivity.NAME_ENTERID, 3001L)
                .putExtra(EditDepartMemberActivity.NAME_DEPID, "3001-1")
                .putExtra(EditDepartMemberActivity.NAME_USERID, (long) Signed.BOB);
    }
}
