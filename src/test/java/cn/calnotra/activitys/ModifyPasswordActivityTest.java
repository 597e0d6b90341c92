/*
 * Changes Alice's password from settings twice, first with a wrong old password and then with the
 * right one. Each result is checked in the app, through the toast and the top activity, and on
 * ImServer, whose stored password is the second entry for Alice's mobile.
 */
package cn.calnotra.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import cn.calnotra.activitys.group.Signed;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import pro.simba.imsdk.standin.ImServer;

/** The settings' "change password": the old password must be right, then the new one is set. */
@RunWith(RobolectricTestRunner.class)
public class ModifyPasswordActivityTest {

    @Test
    public void aWrongOldPasswordIsRefusedTheRightOneSetsTheNewPassword() throws Exception {
        Signed s = Signed.in(Signed.ALICE);
        s.app.startActivity(new Intent(s.app, SysConfigActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        s.opened(SysConfigActivity.class);
        s.host.click("set_layout_modifypassword");
        s.opened(ModifyPasswordActivity.class);

        s.host.type("modifypassword_edit_oldpassword", "wrong1");
        s.host.type("modifypassword_edit_newpassword", "alice456");
        s.host.click("btn_reset_pwd_keep");
        // The server's refusal is shown, and the screen stays.
        s.until(() -> "The original password is wrong".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(s.host.top() instanceof ModifyPasswordActivity);
        // The refusal leaves the server's stored password untouched.
        assertEquals("alice123", ImServer.get().accountByMobile("13800000001")[1]);

        // Only the old password is retyped here; the new one is still in its field from the first
        // attempt.
        s.host.type("modifypassword_edit_oldpassword", "alice123");
        s.host.click("btn_reset_pwd_keep");
        // A successful change closes the screen back to settings, so reaching SysConfigActivity
        // shows the change went through before the toast and the stored password are checked.
        s.opened(SysConfigActivity.class);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("alice456", ImServer.get().accountByMobile("13800000001")[1]);
        s.close();
    }
}
