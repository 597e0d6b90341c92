package cn.calnotra.activitys;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import launcher.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The new-version guide pages through its pictures, then opens the login screen. */
@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    @Test
    public void theLastPictureLeavesTheGuideForLogin() {
        AppHost host = AppHost.start();
        Application app = RuntimeEnvironment.getApplication();
        app.startActivity(new Intent(app, GuideActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        assertTrue(host.runUntil(GuideActivity.class, 20000) instanceof GuideActivity);
        ViewPager pager = (ViewPager) host.view("guide_viewpager");
        for (int page = 1; page < pager.getAdapter().getCount(); page++) {
            assertTrue(host.top() instanceof GuideActivity);
            pager.setCurrentItem(page);
            host.run(200);
        }

        // On the last picture the guide leaves for the login screen by itself.
        assertTrue(host.runUntil(LoginActivity.class, 20000) instanceof LoginActivity);
    }
}
