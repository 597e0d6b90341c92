/*
 * Drives Bob's info screens for organisation 3001 through ActivityUtil: each visit opens a screen,
 * waits for it with s.opened, works it by view id names, then finishes the top activity so the
 * next visit starts on a fresh screen. The first two visits try the common-department switch on
 * his own department and on another one. The last visit opens the organisation itself and leaves
 * it: the app returns to the main screen, the local organisation row is gone and the service
 * answers 500 for his membership.
 */
package cn.calnotra.activitys.org;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.calnotra.activitys.MainActivity;
import cn.calnotra.activitys.group.Signed;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.manager.CommonDepartManager;
import cn.calnotra.util.ActivityUtil;
import cn.calnotra.view.switchbutton.SwitchButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pro.simba.imsdk.request.service.enterservice.GetEnterUserInfoRequest;

/** A member can't make his own department a common one, makes another one common, sees the organisation as the default and leaves it. */
@RunWith(RobolectricTestRunner.class)
public class EnterInfoActivityTest {

    @Test
    public void bobMarksSalesCommonAndLeavesTheOrganisation() throws Exception {
        Signed s = Signed.in(Signed.BOB);
        // His own department can't be a common one: the switch goes back.
        ActivityUtil.toDepartInfoActivity(s.app, 3001, "3001-1", "Engineering");
        s.opened(EnterInfoActivity.class);
        s.host.click("departinfo_checkbox_common");
        // The click does go through, so the switch reading unchecked afterwards is the refusal
        // being asserted.
        assertFalse(((SwitchButton) s.host.view("departinfo_checkbox_common")).isChecked());
        s.host.top().finish();

        ActivityUtil.toDepartInfoActivity(s.app, 3001, "3001-2", "Sales");
        s.opened(EnterInfoActivity.class);
        s.host.click("departinfo_checkbox_common");
        // The manager is asked rather than the view, so this holds only if the choice was stored
        // for Bob in organisation 3001.
        assertTrue(CommonDepartManager.getInstance().isCommonDepart("3001-2", Signed.BOB, 3001));
        s.host.top().finish();

        // Passing the organisation id as the department id opens the organisation's own info
        // screen, which carries the default and leave rows.
        ActivityUtil.toDepartInfoActivity(s.app, 3001, "3001", "Example Technology Co.");
        s.opened(EnterInfoActivity.class);
        assertTrue(((SwitchButton) s.host.view("departinfo_checkbox_defOrg")).isChecked());
        s.host.click("departinfo_layout_leaveEnter");
        // Leaving asks for confirmation in a dialog; the tap waits until that dialog shows the
        // button.
        OrgScreens.tapInDialog(s, "确认");
        s.opened(MainActivity.class);
        // Leaving must drop the local organisation row as well as the membership on the service,
        // whose answer for Bob in 3001 becomes 500.
        assertNull(DaoFactory.getInstance().getEnterDao().searchByEnterid(3001));
        assertEquals(500, s.call(new GetEnterUserInfoRequest().getEnterUserInfo(3001, Signed.BOB)).getResultCode());
        s.close();
    }
}
