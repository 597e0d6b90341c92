package cn.calnotra.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import cn.calnotra.activity.R;
import cn.calnotra.application.LoginAdressTool;
import cn.calnotra.util.CustomVersionUtil;

import launcher.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * J10: the login server address: a valid address is kept for the next start, an invalid one is
 * refused, and "default" goes back to the build's server.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginSetActivityTest {

    @Test
    public void aValidAddressIsKeptAnInvalidOneRefusedAndDefaultRestores() {
        AppHost host = AppHost.start();
        Application app = RuntimeEnvironment.getApplication();
        app.startActivity(new Intent(app, LoginSetActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        assertTrue(host.runUntil(LoginSetActivity.class, 20000) instanceof LoginSetActivity);

        host.type("loginset_edit_inputIP", "im.example.com:18080");
        host.click("loginset_btn_save");
        assertEquals(app.getString(R.string.you_need_to_exit_the_restart_the_program_to_take_effect), ShadowToast.getTextOfLatestToast());
        assertEquals("im.example.com:18080", LoginAdressTool.getLoginAddr());

        host.type("loginset_edit_inputIP", "im.example.com:99999");
        host.click("loginset_btn_save");
        assertEquals(app.getString(R.string.set_failed), ShadowToast.getTextOfLatestToast());
        assertEquals("im.example.com:18080", LoginAdressTool.getLoginAddr());

        host.click("tv_loginset_default");
        assertEquals(CustomVersionUtil.str_imserverUrl(), LoginAdressTool.getLoginAddr());
    }
}
