/*
 * Checks the notice settings screen as manager Alice: switching off the leave notices changes only
 * that action on the server, and a later quit by Carol then reaches Bob but not Alice.
 */
package cn.calnotra.activitys.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.calnotra.util.ActivityUtil;
import cn.calnotra.view.switchbutton.SwitchButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pro.simba.domain.interactor.group.QuitGroup;
import pro.simba.imsdk.request.service.groupservice.GroupNoticeSetResultRequest;
import pro.simba.imsdk.types.GroupNoticeActionSet;

/** A manager stops the group's leave notices and keeps the join notices. */
@RunWith(RobolectricTestRunner.class)
public class GroupNoticeSetActivityTest {

    @Test
    public void aliceTurnsOffTheLeaveNotices() throws Exception {
        Signed s = Signed.in(Signed.ALICE);
        ActivityUtil.toGroupNoticeSetActivity(s.app, Signed.TEAM);
        s.opened(GroupNoticeSetActivity.class);
        SwitchButton leave = (SwitchButton) s.host.view("groupset_checkbox_exit");
        // The leave switch starts on; waiting for it makes the click below turn it off rather than
        // on.
        s.until(leave::isChecked);
        s.host.click("groupset_checkbox_exit");

        String states = "";
        for (GroupNoticeActionSet set : s.call(new GroupNoticeSetResultRequest().getGroupNoticeSetsResult(Signed.TEAM))
                .getGroupNoticeActionSets()) {
            states += set.getActionType() + "=" + set.getNotify_state() + " ";
        }
        // Action 1 keeps state 1 and action 2, the leave notice just switched off, reads 0; the
        // trailing space comes from the loop.
        assertEquals("1=1 2=0 ", states);

        // Carol leaves: Bob, who kept his, hears of it; Alice does not.
        s.switchTo(Signed.CAROL);
        // The quit goes through the interactor as Carol, not through a screen.
        s.call(new QuitGroup(), QuitGroup.Params.toParams(Signed.TEAM));
        assertTrue(Signed.notices(Signed.BOB).contains("quit-group"));
        assertFalse(Signed.notices(Signed.ALICE).contains("quit-group"));
        s.close();
    }
}
