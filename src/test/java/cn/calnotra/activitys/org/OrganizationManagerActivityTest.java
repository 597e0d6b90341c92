/*
 * Alice goes from the contacts tab to the manager screen of organisation 3001 and renames it on
 * the rename screen. The new name is checked on the manager screen, on the service and, once the
 * manager screens are closed, in the contacts list. In between she opens the editable tree and
 * browses into Engineering.
 */
package cn.calnotra.activitys.org;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import cn.calnotra.activitys.MainActivity;
import cn.calnotra.activitys.group.Signed;
import cn.calnotra.util.ActivityUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pro.simba.imsdk.request.service.enterservice.GetEnterInfoRequest;

/** The founder renames the organisation (the contacts tab follows) and opens its tree for editing. */
@RunWith(RobolectricTestRunner.class)
public class OrganizationManagerActivityTest {

    @Test
    public void aliceRenamesTheOrganisationAndEditsItsTree() throws Exception {
        Signed s = Signed.in(Signed.ALICE);
        ActivityUtil.toMainActivity(s.app);
        s.opened(MainActivity.class);
        // The contacts tab is picked first, so its list is already the one shown when the main
        // screen comes back on top.
        s.host.click("main_rbt_contact");
        ActivityUtil.toOrgManagerActivity(s.app, 3001);
        s.opened(OrganizationManagerActivity.class);
        s.host.click("organization_manager_layout_name");
        s.opened(ModifyOrganizationNameActivity.class);
        s.host.type("alert_edit", "Example Tech Group");
        // The right header button saves the name and returns to the manager screen.
        s.host.click("header_btn_right");
        s.opened(OrganizationManagerActivity.class);
        // The label is polled because it changes only after the rename has been saved.
        s.until(() -> "Example Tech Group".equals(((TextView) s.host.view("text_orginazition_name")).getText().toString()));
        // The service must hold the name too, not just the screen.
        assertEquals("Example Tech Group", s.call(new GetEnterInfoRequest().getEnterInfo(3001)).getResult().getEnterName());

        s.host.click("organization_manager_layout_edit");
        s.opened(OrganizationEditActivity.class);
        OrgScreens.tapRow(s, "Engineering");
        // showsRow scrolls the Engineering page until the member row shows, without tapping it.
        OrgScreens.showsRow(s, "Bob Li");

        // The contacts tab shows the new name too.
        s.host.top().finish();
        // Two finishes close the edit screen and then the manager screen, leaving the main screen
        // on top.
        s.host.top().finish();
        s.opened(MainActivity.class);
        ListView contacts = (ListView) s.host.view("listview");
        // The wait is needed because the contacts list picks up the new name some time after the
        // main screen returns.
        s.until(() -> Signed.texts(contacts).contains("Example Tech Group"));
        s.close();
    }
}
