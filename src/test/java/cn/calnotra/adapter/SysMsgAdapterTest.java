/*
 * Drives the message box through two signed-in users on one host. Alice sends a friend request or
 * invitation by calling the domain interactors, then the host switches to Dave. Dave opens
 * SysMsgActivity, waits for the rows and taps the agree or refuse button on them. Each test then
 * waits for three things: the row label to change, any local database effect to appear, and the
 * matching notice to reach Alice. Each test ends with close().
 */
package cn.calnotra.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import cn.calnotra.activitys.SysMsgActivity;
import cn.calnotra.activitys.group.Signed;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.util.ActivityUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pro.simba.domain.interactor.enter.InviteUserJoinEnter;
import pro.simba.domain.interactor.friendgroup.ApplyForFriend;
import pro.simba.domain.interactor.group.InviteUserJoinGroup;

/** Answering a request in the message box (SysMsgActivity's rows). */
@RunWith(RobolectricTestRunner.class)
public class SysMsgAdapterTest {

    @Test
    public void daveAgreesToAlicesFriendRequestAndEachHasTheOther() throws Exception {
        // Alice is signed in first so that the requests below are sent as her.
        Signed s = Signed.in(Signed.ALICE);
        // Sends the friend request with the note "Hello Dave" that the row shows later.
        s.call(new ApplyForFriend(), ApplyForFriend.Params.toParams(Signed.DAVE, "Hello Dave", 1));
        // Later UI steps and database reads happen as Dave.
        s.switchTo(Signed.DAVE);

        ActivityUtil.toSysMsgActivity(s.app);
        SysMsgActivity box = s.opened(SysMsgActivity.class);
        ListView rows = (ListView) s.host.view("sysmsg_listview");
        // Alice's note shows under her name.
        s.until(() -> Signed.texts(rows).contains("Hello Dave"));
        s.tap("同意");

        // Agreeing must add Alice to Dave's friend table; the wait polls the DAO until the row
        // exists.
        s.until(() -> DaoFactory.getInstance().getFriendDao().load(Signed.ALICE) != null);
        // The row changes its button to the agreed label once the answer is done.
        s.until(() -> Signed.texts(rows).contains("已同意"));
        // Alice gets the accept notice named by its event key.
        assertTrue(Signed.notices(Signed.ALICE).contains("apply-friend-accept"));
        s.close();
    }

    @Test
    public void daveRefusesAlicesFriendRequestAndHerInvitationToSales() throws Exception {
        Signed s = Signed.in(Signed.ALICE);
        s.call(new ApplyForFriend(), ApplyForFriend.Params.toParams(Signed.DAVE, "Hello Dave", 1));
        // A second request, the enterprise invitation, so that the box holds two rows to refuse.
        s.call(new InviteUserJoinEnter(), InviteUserJoinEnter.Params.toParams("13800000004", "Dave Zhao", 3001, "3001-2", ""));
        s.switchTo(Signed.DAVE);
        // Both have come to Dave's box before he opens it.
        s.until(() -> DaoFactory.getInstance().getVerifyMsgDao().search().size() >= 2);

        ActivityUtil.toSysMsgActivity(s.app);
        s.opened(SysMsgActivity.class);
        ListView rows = (ListView) s.host.view("sysmsg_listview");
        // Both rows must be bound before the first tap; otherwise tap would find only one refuse
        // button.
        s.until(() -> rows.getChildCount() >= 2);
        // Refuses the first row's request.
        s.tap("拒绝");
        s.until(() -> Signed.texts(rows).contains("已拒绝"));
        // A tap within 0.8 s of the last is taken for a double tap (CommonUtil.isFastDoubleClick).
        s.host.run(1000);
        s.tap("拒绝");
        // Splitting on the refused label with limit -1 keeps trailing pieces, so two occurrences
        // give exactly 3 pieces; this waits until both rows are refused.
        s.until(() -> Signed.texts(rows).split("已拒绝", -1).length == 3);

        String notices = Signed.notices(Signed.ALICE);
        // Each refusal sends its own notice, so both keys must be in Alice's notices.
        assertTrue(notices, notices.contains("apply-friend-refuse") && notices.contains("invite-enter-refuse"));
        s.close();
    }

    @Test
    public void daveAcceptsAlicesInvitationToTheTeamAndTheRowStaysAccepted() throws Exception {
        Signed s = Signed.in(Signed.ALICE);
        s.call(new InviteUserJoinGroup(), InviteUserJoinGroup.Params.toParams(Signed.TEAM, Signed.DAVE, "Dave"));
        s.switchTo(Signed.DAVE);

        ActivityUtil.toSysMsgActivity(s.app);
        s.opened(SysMsgActivity.class);
        ListView rows = (ListView) s.host.view("sysmsg_listview");
        // The agree label followed by "|" is present only while the invitation is still
        // unanswered.
        s.until(() -> Signed.texts(rows).contains("同意|"));
        s.tap("同意");
        // Waits for Alice's accept notice and for the agree label to leave the row.
        s.until(() -> Signed.notices(Signed.ALICE).contains("invite-group-accept") && !Signed.texts(rows).contains("同意|"));

        // Bound again, as on a scroll, the row still shows the invitation as accepted.
        String row = Signed.texts(rows.getAdapter().getView(0, rows.getChildAt(0), rows));
        assertTrue(row, row.contains("已接受") && !row.contains("同意|"));
        s.close();
    }
}
