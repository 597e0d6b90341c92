package cn.calnotra.activitys.group;

import android.widget.ListView;

import cn.calnotra.activitys.SysMsgActivity;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.util.ActivityUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pro.simba.domain.interactor.group.InviteUserJoinGroup;

/** An invitation into a group is answered from its notice: Dave joins Alice's team. */
@RunWith(RobolectricTestRunner.class)
public class JoinGroupActivityTest {

    @Test
    public void daveOpensTheInvitationAndJoinsTheTeam() throws Exception {
        Signed s = Signed.in(Signed.ALICE);
        s.call(new InviteUserJoinGroup(), InviteUserJoinGroup.Params.toParams(Signed.TEAM, Signed.DAVE, "Dave"));
        s.switchTo(Signed.DAVE);

        ActivityUtil.toSysMsgActivity(s.app);
        s.opened(SysMsgActivity.class);
        s.tapRow((ListView) s.host.view("sysmsg_listview"), "Project Team");
        s.opened(JoinGroupActivity.class);
        s.until(() -> Signed.texts(s.host.top()).contains("\"Alice\"邀请你加入群\"Project Team\"."));
        s.host.click("add_btn_agree");

        s.until(() -> Signed.notices(Signed.ALICE).contains("invite-group-accept"));
        s.until(() -> DaoFactory.getInstance().getGroupDao().loadByGroupNumber(Signed.TEAM) != null);
        s.close();
    }
}
