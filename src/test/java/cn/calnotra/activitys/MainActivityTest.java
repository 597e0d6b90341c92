/*
 * Drives MainActivity under Robolectric through a session signed in with Signed, and checks the
 * visible tab by asking the support FragmentManager which fragment is showing rather than reading
 * the tab buttons. The first test switches tabs, finishes the activity and starts it again to see
 * the last tab come back. The second opens straight on a tab chosen by the CHILDID extra and walks
 * from it into settings and about. The third passes a CHILDID that the configured order leaves
 * out. Each test ends by closing its session.
 */
package cn.calnotra.activitys;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import cn.calnotra.activitys.fragment.main.DiscoverFragment;
import cn.calnotra.activitys.fragment.main.MessageFragment;
import cn.calnotra.activitys.fragment.main.MyFragment;
import cn.calnotra.activitys.group.Signed;
import cn.calnotra.util.ActivityUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The main screen's tabs, the "me" tab's entries, the discover tab and a tab left out of the order. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Treats the first fragment that is added and not hidden as the visible tab. If no fragment
     * qualifies it returns null, and a null fails each instanceof assertion below instead of
     * throwing.
     */
    private static Fragment shown(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isAdded() && !f.isHidden()) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void tabsSwitchAndTheLastOneOpensAgainNextTime() throws Exception {
        Signed s = Signed.in(Signed.ALICE);
        ActivityUtil.toMainActivity(s.app);
        MainActivity main = s.opened(MainActivity.class);

        s.host.click("main_rbt_discover");
        // Lets the host run for 300 after the click, so the tab change has taken effect before the
        // shown fragment is checked.
        s.host.run(300);
        assertTrue(shown(main) instanceof DiscoverFragment);
        // The discover tab's content arrives after the fragment shows, so the text is polled for
        // rather than asserted once.
        s.until(() -> Signed.texts(main).contains("同事圈|"));

        s.host.click("main_rbt_my");
        s.host.run(300);
        assertTrue(shown(main) instanceof MyFragment);
        // The activity is finished and the host run, so the next start builds a fresh
        // MainActivity; MyFragment showing there proves the last tab was kept across instances.
        main.finish();
        s.host.run(200);

        ActivityUtil.toMainActivity(s.app);
        MainActivity again = s.opened(MainActivity.class);
        assertTrue(shown(again) instanceof MyFragment);
        s.close();
    }

    /**
     * The tall screen qualifier gives the me tab's list room to lay out its rows, so the settings
     * and about entries can be tapped by their text.
     */
    @Test
    @Config(qualifiers = "w360dp-h1400dp")
    public void meTabShowsMeAndOpensSettingsAndAbout() throws Exception {
        Signed s = Signed.in(Signed.ALICE);
        // CHILDID 7 selects the me tab directly, so MyFragment is expected without any tab click.
        Intent intent = new Intent(s.app, MainActivity.class).putExtra(MainActivity.CHILDID, 7)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        s.app.startActivity(intent);
        MainActivity main = s.opened(MainActivity.class);
        assertTrue(shown(main) instanceof MyFragment);
        ListView list = (ListView) shown(main).getView().findViewById(cn.calnotra.activity.R.id.my_listview);
        s.until(() -> Signed.texts(list).contains("Alice|"));

        s.tap("设置");
        // Settings is finished at once and the main screen waited for again, so the next tap acts
        // on the main screen's list.
        s.opened(SysConfigActivity.class).finish();
        s.opened(MainActivity.class);
        s.tap("关于");
        s.opened(AboutActivity.class);
        // A check by hand asks the server, which offers nothing newer than this build.
        s.host.run(1100);
        // The answer to the manual check is read from the latest toast, and it is polled because
        // the reply comes back asynchronously.
        s.host.click("about_tv_update");
        s.until(() -> "当前已是最新版!".equals(ShadowToast.getTextOfLatestToast()));
        s.close();
    }

    @Test
    public void aTabLeftOutOfTheConfiguredOrderOpensTheFirstTab() throws Exception {
        Signed s = Signed.in(Signed.ALICE);
        // The activity does not fail on an unknown tab: it falls back to the first tab of the
        // configured order, which is the message tab.
        Intent intent = new Intent(s.app, MainActivity.class).putExtra(MainActivity.CHILDID, 6)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        s.app.startActivity(intent);
        MainActivity main = s.opened(MainActivity.class);
        // The H5 tab (6) is not in main_bottom_tag_ordre.
        assertTrue(shown(main) instanceof MessageFragment);
        s.close();
    }
}
