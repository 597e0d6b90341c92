/*
 * Opens SelectUserActivity with the extras an H5 page passes, ticks one friend on the friends page
 * and presses the header's right button. It then checks what the picker hands back: RESULT_OK, a
 * long array that holds only Signed.BOB's id, and a selected count of 1.
 */
package cn.calnotra.selectmember;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import cn.calnotra.activitys.group.Signed;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The user picker, as an H5 page opens it, returns the friends ticked in it. */
@RunWith(RobolectricTestRunner.class)
public class SelectUserActivityTest {

    @Test
    public void aFriendTickedInThePickerIsReturned() throws Exception {
        Signed s = Signed.in(Signed.ALICE);
        // As ChooseUsersHandler opens it: several users, organisations and friends (area 2|8), at most 10.
        s.app.startActivity(new Intent(s.app, SelectUserActivity.class).putExtra("requestCode", 0)
                .putExtra("contact_type", SelectUserActivity.H5_SELECT_TYPE).putExtra("choose_area", 2 | 8)
                .putExtra("max", 10).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        // opened returns the running picker, so its result can still be read after it closes.
        SelectUserActivity picker = s.opened(SelectUserActivity.class);
        s.tap("我的好友");
        s.tap("Bob");
        s.host.click("header_btn_right");
        // The shadow's result code and intent are read only after the picker is finishing, once it
        // has set its result.
        s.until(picker::isFinishing);

        ShadowActivity shadow = shadowOf(picker);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertArrayEquals(new long[]{Signed.BOB}, shadow.getResultIntent().getLongArrayExtra(SelectUserActivity.USERIDS));
        assertEquals(1, shadow.getResultIntent().getIntExtra(SelectUserActivity.SELECTEDUSERCOUNT, 0));
        s.close();
    }
}
