/*
 * Alice walks the tree of organisation 3001 through OrgScreens, which finds views on the top
 * department page and scrolls its list until a row shows. Browsing taps a department, then a
 * member, and expects a chat screen. Searching types into the search bar and waits for the result
 * list. The picker test starts the @ picker directly and reads the result it finishes with.
 */
package cn.calnotra.activitys.org;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import cn.calnotra.activitys.chat.ChatActivity;
import cn.calnotra.activitys.group.Signed;
import cn.calnotra.util.ActivityUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Browsing the organisation tree to a member, or searching it for one; picking an organisation member for an @. */
@RunWith(RobolectricTestRunner.class)
public class OrganizationActivityTest {

    @Test
    public void browsesToADepartmentAndOpensAMember() throws Exception {
        Signed s = Signed.in(Signed.ALICE);
        // An empty department id opens the organisation's top level, whose list holds Engineering.
        ActivityUtil.toOrganizationActivity(s.app, "", 3001, "");
        s.opened(OrganizationActivity.class);
        OrgScreens.tapRow(s, "Engineering");
        // The list is looked up again after the tap, so the wait is on the department page now on
        // top, not the one under it.
        OrgScreens.shows(s, OrgScreens.list(s), "Bob Li");
        OrgScreens.tapRow(s, "Bob Li");
        s.opened(ChatActivity.class);
        s.close();
    }

    @Test
    public void searchListsTheMatchingMember() throws Exception {
        Signed s = Signed.in(Signed.ALICE);
        ActivityUtil.toOrganizationActivity(s.app, "", 3001, "");
        s.opened(OrganizationActivity.class);
        // The search bar is opened first; only then is search_bar there to type into.
        s.host.click("header_search_bar_layout");
        s.host.type("search_bar", "Bob");
        OrgScreens.shows(s, s.host.view("search_listview"), "Bob Li");
        s.close();
    }

    @Test
    public void pickedMemberIsHandedBack() throws Exception {
        Signed s = Signed.in(Signed.ALICE);
        // The start is made from the application context rather than an activity, which Android
        // allows only with FLAG_ACTIVITY_NEW_TASK.
        Intent intent = new Intent(s.app, ATSelectOrgMemberActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(OrganizationActivity.DEPART, "");
        intent.putExtra(OrganizationActivity.ENTER, 3001L);
        // AT_MODE turns the tree into a picker: tapping a member finishes it with a result instead
        // of opening a chat.
        intent.putExtra(OrganizationActivity.MODE, OrganizationActivity.AT_MODE);
        s.app.startActivity(intent);
        Activity picker = s.opened(ATSelectOrgMemberActivity.class);
        OrgScreens.tapRow(s, "Sales");
        OrgScreens.tapRow(s, "Carol Wang");
        // The picker finishes itself on the member tap, so the result is read from its shadow once
        // isFinishing turns true.
        s.until(picker::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The default of 0 matches no user, so a missing userid extra fails here.
        assertEquals(Signed.CAROL, shadowOf(picker).getResultIntent().getLongExtra("userid", 0));
        s.close();
    }
}
