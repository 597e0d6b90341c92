/*
 * Starts the host and signs in through LoginProxy without the SignedIn helper, driving the main
 * looper directly. The test waits until the database is ready, then until there is a current
 * company and the config row aot_workdesk_url for enterprise 3001. It then builds MainActivity,
 * taps the workbench tab and follows fragment, frame and web view as each appears. It checks that
 * the page URL carries the session token, the account number 10000001 and the enterprise id 3001,
 * and that the header shows the enterprise's name.
 */
package cn.calnotra.activitys.fragment.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.MainActivity;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.im.com.AotImCom;
import cn.calnotra.login.LoginProxy;
import cn.calnotra.webview.lighting.jsbridge.BridgeWebView;

import java.time.Duration;
import java.util.concurrent.Callable;

import launcher.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pro.simba.data.source.DataBaseManager;

/**
 * The workbench tab: the enterprise's web workbench, as configured for it on the server,
 * opens with the user's token, number and enterprise, under the enterprise's name.
 */
@RunWith(RobolectricTestRunner.class)
public class AppFragmentTest {

    @Test
    public void workbenchOfTheUsersEnterpriseOpens() {
        AppHost.start();
        // idleUntil stops at any non-null value, so each condition maps true to true and false to
        // null; a plain false would end the wait.
        idleUntil(() -> DataBaseManager.getInstance().isInit() ? true : null);
        LoginProxy.getInstance().login("13800000001", "alice123");
        // Both the company and the workbench URL config must exist before the main screen is
        // built.
        idleUntil(() -> GlobalVarData.getInstance().getCurrentCompany() != null
                && DaoFactory.getInstance().getEnterConfigDao().search(3001, "aot_workdesk_url") != null ? true : null);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        main.findViewById(R.id.main_rbt_app).performClick();
        // "4" is the tag under which MainActivity adds the workbench fragment.
        AppFragment workbench = idleUntil(() -> (AppFragment) main.getSupportFragmentManager().findFragmentByTag("4"));
        ViewGroup frame = idleUntil(() -> workbench.getView() == null ? null : (ViewGroup) workbench.getView().findViewById(R.id.browser_frame));
        // The frame's last child is taken, that is the web view added most recently.
        BridgeWebView page = idleUntil(() -> frame.getChildCount() == 0 ? null : (BridgeWebView) frame.getChildAt(frame.getChildCount() - 1));

        assertEquals("http://127.0.0.1:18088/workdesk/index.html?token=" + AotImCom.getInstance().getToken()
                + "&accNbr=10000001&enterId=3001", idleUntil(() -> shadowOf(page).getLastLoadedUrl()));
        assertEquals("Example Technology Co.",
                ((TextView) workbench.getView().findViewById(R.id.header_text_title)).getText().toString());
    }

    private static void idle() {
        // Runs every task now due on the main looper without moving its clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Advances the main looper 20 ms at a time and sleeps 10 ms of real time between checks, so
     * that work on other threads can finish, for at most 25 s. Assertion errors pass through as
     * they are, and any other exception is wrapped in an AssertionError.
     */
    private static <T> T idleUntil(Callable<T> value) {
        long deadline = System.currentTimeMillis() + 25000;
        try {
            T result = value.call();
            while (result == null && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                Thread.sleep(10);
                result = value.call();
            }
            if (result == null) {
                throw new AssertionError("timed out");
            }
            return result;
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
