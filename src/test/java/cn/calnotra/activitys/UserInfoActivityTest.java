/*
 * Walks through a friend's profile with Alice signed in. She sets a remark through the edit
 * screen, reopens the profile to see it shown, then removes the friend through a confirmation
 * dialog. Each step is checked on the screen and against the friend row in the local database, and
 * the removal also against Bob's recorded notices.
 */
package cn.calnotra.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import cn.calnotra.activitys.group.Signed;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.util.ActivityUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A friend's profile: a remark for them, then removing them as a friend. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

    @Test
    public void aliceGivesBobARemarkThenRemovesHim() throws Exception {
        Signed s = Signed.in(Signed.ALICE);
        ActivityUtil.toUserInfoActivity(s.app, Signed.BOB);
        s.opened(UserInfoActivity.class);
        // The button reads 删除好友 while Bob is a friend; after the removal it reads 加为好友.
        assertEquals("删除好友", text(s, "text_add_friend"));

        s.host.click("rl_memo");
        s.opened(AlertDataValueActivity.class);
        s.host.type("alert_edit", "Bobby");
        s.host.click("header_btn_right");
        s.opened(UserInfoActivity.class);
        // The alias is saved off the main thread, so the test polls the stored friend row rather
        // than reading the screen.
        s.until(() -> "Bobby".equals(DaoFactory.getInstance().getFriendDao().load(Signed.BOB).getFriendAlias()));
        // Closing the profile and opening it again shows the remark as read back, not as left on
        // the old screen.
        s.host.top().finish();
        ActivityUtil.toUserInfoActivity(s.app, Signed.BOB);
        s.host.run(300);
        s.opened(UserInfoActivity.class);
        assertEquals("Bobby", text(s, "tv_memo"));

        // The button's text lies in the bottom bar, which takes the tap.
        s.host.click("layout_bottom");
        Dialog confirm = ShadowDialog.getLatestDialog();
        s.until(confirm::isShowing);
        // The dialog's second button confirms the removal; the button text and the friend row are
        // then polled, since both change after it.
        confirm.findViewById(cn.calnotra.activity.R.id.base_dialog_button2).performClick();
        s.until(() -> "加为好友".equals(text(s, "text_add_friend")));
        s.until(() -> DaoFactory.getInstance().getFriendDao().load(Signed.BOB) == null);
        assertTrue(Signed.notices(Signed.BOB).contains("friend_remove"));
        s.close();
    }

    private static String text(Signed s, String id) {
        return ((TextView) s.host.view(id)).getText().toString();
    }
}
