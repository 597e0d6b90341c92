package cn.calnotra.activitys.group;

import android.widget.ListView;

import cn.calnotra.activitys.SysMsgActivity;
import cn.calnotra.util.ActivityUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pro.simba.domain.interactor.group.ApplyUserJoinGroup;

/** A manager answers an application to join from its notice: Alice takes Dave in. */
@RunWith(RobolectricTestRunner.class)
public class RequestGroupActivityTest {

    @Test
    public void aliceOpensDavesApplicationAndAcceptsIt() throws Exception {
        Signed s = Signed.in(Signed.DAVE);
        s.call(new ApplyUserJoinGroup(), ApplyUserJoinGroup.Params.toParams(Signed.TEAM, "Let me in"));
        s.switchTo(Signed.ALICE);

        ActivityUtil.toSysMsgActivity(s.app);
        s.opened(SysMsgActivity.class);
        s.tapRow((ListView) s.host.view("sysmsg_listview"), "Project Team");
        s.opened(RequestGroupActivity.class);
        s.host.click("add_btn_agree");

        s.until(() -> Signed.notices(Signed.DAVE).contains("apply-group-accept"));
        s.close();
    }
}
