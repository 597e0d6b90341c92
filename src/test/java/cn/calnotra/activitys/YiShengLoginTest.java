package cn.calnotra.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.calnotra.data.GlobalVarData;
import cn.calnotra.login.LoginProxy;
import cn.calnotra.login.yisheng.YiShengLoginAction;
import cn.calnotra.login.yisheng.standin.YiShengAuthServer;

import launcher.AppHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import pro.simba.imsdk.standin.ImServer;

/**
 * In the YiSheng login mode the login screen's password is checked by the outside server
 * first; only a password it accepts goes on to the IM login, with the mode's default IM password.
 */
@RunWith(RobolectricTestRunner.class)
public class YiShengLoginTest {

    private static final String USER = "13800000008";

    private YiShengAuthServer outside;

    @After
    public void stop() {
        outside.stop();
    }

    @Test
    public void onlyAPasswordTheOutsideServerAcceptsLogsInToTheIm() throws Exception {
        AppHost host = AppHost.start();
        outside = new YiShengAuthServer().start(8080);
        outside.add(USER, "outside-pass");
        int number = ImServer.get().registerAccount(USER, "Yi", YiShengLoginAction.DEFAULT_PWD);
        // As LoginProxy chooses it for login_mode 1.
        LoginProxy.getInstance().setLoginAction(new YiShengLoginAction());
        host.launch(0);
        assertTrue(host.runUntil(LoginActivity.class, 20000) instanceof LoginActivity);

        host.type("et_account", USER);
        host.type("et_pwd", YiShengLoginAction.DEFAULT_PWD);
        host.click("btn_login");
        // Polls the latest toast in 100 ms steps for up to 20 seconds; the assertion after it
        // fails if the failure toast never showed.
        long deadline = System.currentTimeMillis() + 20000;
        while (!"登录失败".equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < deadline) {
            host.run(100);
        }
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        assertTrue(host.top() instanceof LoginActivity);

        host.type("et_pwd", "outside-pass");
        host.click("btn_login");
        assertTrue(host.runUntil(MainActivity.class, 20000) instanceof MainActivity);
        assertEquals(number, GlobalVarData.getInstance().getCurrentUserId());
    }
}
