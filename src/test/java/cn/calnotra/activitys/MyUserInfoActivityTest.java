/*
 * Opens Alice's own profile through aliceOnHerProfile, which waits until her nickname is shown.
 * The first test edits the nickname on AlertDataValueActivity and follows the new value to
 * ImServer, the profile row and the cached current user. The second test clears the cached user
 * and taps the birthday row, checking that the profile stays on top.
 */
package cn.calnotra.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import cn.calnotra.activitys.group.Signed;
import cn.calnotra.data.GlobalVarData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pro.simba.imsdk.standin.ImServer;

/**
 * My profile shows my nickname; editing it on the field screen saves it to the server
 * and shows it on the profile.
 */
@RunWith(RobolectricTestRunner.class)
public class MyUserInfoActivityTest {

    @Test
    public void anEditedNicknameIsSavedAndShown() throws Exception {
        Signed s = aliceOnHerProfile();

        s.host.click("userinfo_layout_nickname");
        s.opened(AlertDataValueActivity.class);
        // The edit screen opens already filled with the current nickname.
        assertEquals("Alice", text(s, "alert_edit"));
        s.host.type("alert_edit", "Alice W");
        s.host.click("header_btn_right");

        s.opened(MyUserInfoActivity.class);
        // The save is asynchronous, so the server is polled first and then the profile's text; the
        // cached user is checked once both show the new name.
        s.until(() -> "Alice W".equals(ImServer.get().nickNameOf(Signed.ALICE)));
        s.until(() -> "Alice W".equals(text(s, "userinfo_text_nickname")));
        assertEquals("Alice W", GlobalVarData.getInstance().getCurrentUser().nickname);
        s.close();
    }

    @Test
    public void theBirthdayRowWithoutACachedUserLeavesTheScreenOpen() throws Exception {
        Signed s = aliceOnHerProfile();

        // Without a cached user, the only requirement is that tapping the birthday row leaves the
        // profile as the top activity.
        GlobalVarData.getInstance().setCurrentUser(null);
        s.host.click("userinfo_layout_birthday");
        assertTrue(s.host.top() instanceof MyUserInfoActivity);
        s.close();
    }

    /** Alice signed in, on her own profile with her nickname shown. */
    private static Signed aliceOnHerProfile() throws Exception {
        Signed s = Signed.in(Signed.ALICE);
        s.app.startActivity(new Intent(s.app, MyUserInfoActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        s.opened(MyUserInfoActivity.class);
        s.until(() -> "Alice".equals(text(s, "userinfo_text_nickname")));
        return s;
    }

    /**
     * Looks the view up by its id name through the host; the cast fails if that view is not a
     * TextView.
     */
    private static String text(Signed s, String id) {
        return ((TextView) s.host.view(id)).getText().toString();
    }
}
