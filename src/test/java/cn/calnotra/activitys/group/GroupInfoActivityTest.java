package cn.calnotra.activitys.group;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;

import cn.calnotra.activity.R;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.util.ActivityUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import pro.simba.db.person.bean.GroupTable;
import pro.simba.imsdk.request.service.groupservice.GetGroupInfoRequest;
import pro.simba.imsdk.types.GroupInfo;
import pro.simba.imsdk.types.GroupOpenInvitation;
import pro.simba.imsdk.types.GroupType;
import pro.simba.imsdk.types.Reminder;

/** J57: a group's switches; J59: a member quits, the owner dissolves, the owner upgrades to an internal group. */
@RunWith(RobolectricTestRunner.class)
public class GroupInfoActivityTest {

    @Test
    public void ownerMutesTheGroupAndClosesItToInvitations() throws Exception {
        Signed s = Signed.in(Signed.ALICE);
        ActivityUtil.toGroupInfoActivity(s.app, Signed.TEAM);
        s.opened(GroupInfoActivity.class);
        s.host.click("groupinfo_layout_msgprompt");
        s.host.click("groupinfo_layout_openinvite");
        s.until(() -> Signed.notices(Signed.ALICE).contains("group_setup_modify"));
        s.until(() -> Signed.notices(Signed.ALICE).contains("group_info_modify"));
        GroupInfo team = s.call(new GetGroupInfoRequest().getGroupInfo(Signed.TEAM)).getGroupInfo();
        assertEquals(Reminder.REMINDER_NO, team.getReminder());
        assertEquals(GroupOpenInvitation.GROUP_OPEN_INVITATION_DISABLE, team.getOpenInvitation());
        s.close();
    }

    @Test
    public void carolQuitsThenAliceDissolvesTheGroup() throws Exception {
        Signed s = Signed.in(Signed.CAROL);
        ActivityUtil.toGroupInfoActivity(s.app, Signed.TEAM);
        s.opened(GroupInfoActivity.class);
        confirm(s);
        s.until(() -> Signed.notices(Signed.ALICE).contains("quit-group"));
        s.until(() -> DaoFactory.getInstance().getGroupDao().loadByGroupNumber(Signed.TEAM) == null);

        s.switchTo(Signed.ALICE);
        ActivityUtil.toGroupInfoActivity(s.app, Signed.TEAM);
        s.opened(GroupInfoActivity.class);
        confirm(s);
        s.until(() -> Signed.notices(Signed.BOB).contains("dissolve-group"));
        s.until(() -> DaoFactory.getInstance().getGroupDao().loadByGroupNumber(Signed.TEAM) == null);
        s.close();
    }

    @Test
    public void ownerUpgradesTheTeamToAnInternalGroupOfHerCompany() throws Exception {
        Signed s = Signed.in(Signed.ALICE);
        ActivityUtil.toGroupInfoActivity(s.app, Signed.TEAM);
        s.opened(GroupInfoActivity.class);
        // All members are staff of one organisation: the app asks to confirm, then upgrades into it.
        s.host.click("groupinfo_layout_upgrade");
        s.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.base_dialog_button2) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.base_dialog_button2).performClick();
        s.until(() -> Signed.notices(Signed.BOB).contains("group_type_change"));
        GroupTable team = s.until(() -> {
            GroupTable local = DaoFactory.getInstance().getGroupDao().loadByGroupNumber(Signed.TEAM);
            return local != null && local.getGroupType() == GroupType.GROUP_TYPE_INNER ? local : null;
        });
        assertEquals(3001, team.getEnterId());
        s.close();
    }

    /** The bottom row (quit, or dissolve for the owner) and its confirmation. */
    private static void confirm(Signed s) throws Exception {
        s.host.click("layout_bottom");
        Dialog dialog = ShadowDialog.getLatestDialog();
        s.until(dialog::isShowing);
        dialog.findViewById(R.id.dialog_btn_clear).performClick();
    }
}
