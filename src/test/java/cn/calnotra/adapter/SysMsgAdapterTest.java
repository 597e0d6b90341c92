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

import pro.simba.domain.interactor.friendgroup.ApplyForFriend;

/** J46: answering a request in the message box (SysMsgActivity's rows). */
@RunWith(RobolectricTestRunner.class)
public class SysMsgAdapterTest {

    @Test
    public void daveAgreesToAlicesFriendRequestAndEachHasTheOther() throws Exception {
        Signed s = Signed.in(Signed.ALICE);
        s.call(new ApplyForFriend(), ApplyForFriend.Params.toParams(Signed.DAVE, "Hello Dave", 1));
        s.switchTo(Signed.DAVE);

        ActivityUtil.toSysMsgActivity(s.app);
        SysMsgActivity box = s.opened(SysMsgActivity.class);
        ListView rows = (ListView) s.host.view("sysmsg_listview");
        // Alice's note shows under her name.
        s.until(() -> Signed.texts(rows).contains("Hello Dave"));
        rows.getChildAt(0).findViewById(cn.calnotra.activity.R.id.btn_agree).performClick();

        s.until(() -> DaoFactory.getInstance().getFriendDao().load(Signed.ALICE) != null);
        s.until(() -> Signed.texts(rows).contains("已同意"));
        assertTrue(Signed.notices(Signed.ALICE).contains("apply-friend-accept"));
        s.close();
    }
}
