/*
 * Runs the team's group information screen as its owner Alice or as member Carol, and checks each
 * change both on screen and on the server or in the local database. Actions go through view id
 * names; results are awaited through notices other users receive, through direct group info
 * requests, and through the group table of the signed-in user's database. The last test repeats a
 * quit's nested reload: one reload of the group list runs inside an open async transaction while
 * another, on its own thread, waits for the same database, and the transaction must still end.
 */
package cn.calnotra.activitys.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import cn.calnotra.activity.R;
import cn.calnotra.data.GroupData;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.util.ActivityUtil;

import org.greenrobot.greendao.async.AsyncSession;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import pro.simba.db.person.bean.GroupTable;
import pro.simba.db.person.manager.PersonDaoManager;
import pro.simba.imsdk.request.service.groupservice.GetGroupInfoRequest;
import pro.simba.imsdk.types.GroupInfo;
import pro.simba.imsdk.types.GroupOpenInvitation;
import pro.simba.imsdk.types.GroupType;
import pro.simba.imsdk.types.Reminder;

/**
 * A group's switches, bulletin and synopsis; a member quits, the owner dissolves, the owner
 * upgrades to an internal group.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupInfoActivityTest {

    @Test
    public void ownerMutesTheGroupAndClosesItToInvitations() throws Exception {
        Signed s = Signed.in(Signed.ALICE);
        ActivityUtil.toGroupInfoActivity(s.app, Signed.TEAM);
        s.opened(GroupInfoActivity.class);
        // Each switch is shown in the row of its word; the header shows no button the screen leaves off.
        for (String row : new String[] {"setuptop", "msgprompt", "openinvite"}) {
            // A switch counts only if it is shown and sits directly in its own row layout, so a
            // toggle placed in another row fails with that row's word as the message.
            View toggle = s.host.view("groupinfo_checkbox_" + row);
            assertTrue(row, toggle.isShown() && toggle.getParent() == s.host.view("groupinfo_layout_" + row));
        }
        assertFalse(s.host.view("header_cancel_btn").isShown() || s.host.view("header_iv_right_search").isShown());
        s.host.click("groupinfo_layout_msgprompt");
        s.host.click("groupinfo_layout_openinvite");
        // Each click sends its own notice kind to Alice; both are awaited before the server is
        // asked, so the read below sees both settings.
        s.until(() -> Signed.notices(Signed.ALICE).contains("group_setup_modify"));
        s.until(() -> Signed.notices(Signed.ALICE).contains("group_info_modify"));
        // Read back from the server, not the screen, so the test checks what was stored.
        GroupInfo team = s.call(new GetGroupInfoRequest().getGroupInfo(Signed.TEAM)).getGroupInfo();
        assertEquals(Reminder.REMINDER_NO, team.getReminder());
        assertEquals(GroupOpenInvitation.GROUP_OPEN_INVITATION_DISABLE, team.getOpenInvitation());
        s.close();
    }

    @Test
    public void ownerWritesTheBulletinAndTheSynopsis() throws Exception {
        Signed s = Signed.in(Signed.ALICE);
        ActivityUtil.toGroupInfoActivity(s.app, Signed.TEAM);
        s.opened(GroupInfoActivity.class);
        s.host.click("groupinfo_layout_notice");
        s.opened(AlertGroupDataActivity.class);
        s.host.type("alert_edit", "Release on Friday");
        s.host.click("header_btn_right");
        s.opened(GroupInfoActivity.class);
        s.host.click("groupinfo_layout_synopsis");
        s.opened(AlertGroupDataActivity.class);
        s.host.type("alert_edit", "We ship the app");
        s.host.click("header_btn_right");
        s.opened(GroupInfoActivity.class);
        // The synopsis shown on the info screen marks that the second edit came back; only then is
        // the server queried for both texts.
        s.until(() -> "We ship the app".contentEquals(((TextView) s.host.view("groupinfo_tv_synopsis_content")).getText()));
        GroupInfo team = s.call(new GetGroupInfoRequest().getGroupInfo(Signed.TEAM)).getGroupInfo();
        assertEquals("Release on Friday", team.getBulletin());
        assertEquals("We ship the app", team.getSynopsis());
        s.close();
    }

    @Test
    public void carolQuitsThenAliceDissolvesTheGroup() throws Exception {
        Signed s = Signed.in(Signed.CAROL);
        ActivityUtil.toGroupInfoActivity(s.app, Signed.TEAM);
        s.opened(GroupInfoActivity.class);
        // Showing the switches changes nothing: a plain member's screen sends no edit.
        assertNotEquals("操作失败", ShadowToast.getTextOfLatestToast());
        // For Carol, a plain member, the bottom row quits the team.
        confirm(s);
        s.until(() -> Signed.notices(Signed.ALICE).contains("quit-group"));
        s.until(() -> DaoFactory.getInstance().getGroupDao().loadByGroupNumber(Signed.TEAM) == null);

        s.switchTo(Signed.ALICE);
        ActivityUtil.toGroupInfoActivity(s.app, Signed.TEAM);
        s.opened(GroupInfoActivity.class);
        // Same screen and helper as above, but as owner the bottom row dissolves the team, so Bob,
        // still a member, gets the notice.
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
        // Waits for a showing dialog that has the confirm button, not merely for any latest
        // dialog.
        s.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.base_dialog_button2) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.base_dialog_button2).performClick();
        s.until(() -> Signed.notices(Signed.BOB).contains("group_type_change"));
        // The lambda yields null until the local row is of the inner type, so the value returned
        // is the upgraded row.
        GroupTable team = s.until(() -> {
            GroupTable local = DaoFactory.getInstance().getGroupDao().loadByGroupNumber(Signed.TEAM);
            return local != null && local.getGroupType() == GroupType.GROUP_TYPE_INNER ? local : null;
        });
        assertEquals(3001, team.getEnterId());
        s.close();
    }

    @Test
    public void theGroupListReloadsWhileAQuitDeletesTheGroupInItsTransaction() throws Exception {
        Signed s = Signed.in(Signed.CAROL);
        // As GroupManager.deleteGroup: the group list is reloaded inside the delete's transaction,
        // while GroupListFragment's reload on the pool waits for the database that it holds.
        AsyncSession quit = PersonDaoManager.getInstance().startAsyncSession();
        quit.runInTx(() -> {
            // The second reload runs on its own thread while this one holds the transaction.
            Thread list = new Thread(GroupData.getInstance()::initGroupData);
            list.start();
            // Yields until that thread blocks waiting, on the database this transaction holds, or
            // has ended, so the nested reload below starts while it waits.
            while (list.isAlive() && list.getState() != Thread.State.WAITING && list.getState() != Thread.State.TIMED_WAITING) {
                Thread.yield();
            }
            // The reload inside the transaction, as the delete does; if it waited on the other
            // thread the transaction would never end.
            GroupData.getInstance().initGroupData();
        });
        // waitForCompletion returns false after 20000 ms if the transaction is still running, so
        // the test fails instead of hanging.
        assertTrue("the transaction never ended", quit.waitForCompletion(20000));
        s.close();
    }

    /** The bottom row (quit, or dissolve for the owner) and its confirmation. */
    private static void confirm(Signed s) throws Exception {
        s.host.click("layout_bottom");
        Dialog dialog = ShadowDialog.getLatestDialog();
        s.until(dialog::isShowing);
        // The clear button confirms the quit or the dissolve.
        dialog.findViewById(R.id.dialog_btn_clear).performClick();
    }
}
