package cn.calnotra.activitys;

import static org.junit.Assert.assertTrue;

import cn.calnotra.activitys.group.Signed;
import cn.calnotra.activitys.newteleconference.ui.CloudCallMainActivity;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.util.ActivityUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A colleague's card shows the organisation tab with department, duty and phones, and starts a free call. */
@RunWith(RobolectricTestRunner.class)
public class NewContactDetailActivityTest {

    @Test
    public void bobsCardShowsHisPlaceInTheOrganisation() throws Exception {
        Signed s = Signed.in(Signed.ALICE);
        // The card is opened from the directory, which the login downloads.
        s.until(() -> !DaoFactory.getInstance().getEnterUserDao().searchByUserId(Signed.BOB).isEmpty()
                && !DaoFactory.getInstance().getDeptMemberDao().searchDeptMembersByUserId(3001, Signed.BOB).isEmpty());
        ActivityUtil.toContactDeatailActivity(s.app, "simba", "Bob", String.valueOf(Signed.BOB), "");
        NewContactDetailActivity card = s.opened(NewContactDetailActivity.class);
        s.until(() -> Signed.texts(card).contains("Engineering"));
        String shown = Signed.texts(card);
        assertTrue(shown, shown.contains("Engineering(Engineer)|") && shown.contains("010-00000002"));

        s.host.click("rl_free_call");
        s.opened(CloudCallMainActivity.class);
        s.close();
    }
}
