package cn.calnotra.trafficemergency;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import cn.calnotra.activitys.chat.SignedIn;
import cn.calnotra.trafficemergency.support.TrafficUtil;

import com.belnovik.av.VideoRenderer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * J89: each traffic meeting the user opens renders its speakers' video on the shared renderer's
 * thread, the second one too.
 */
@RunWith(RobolectricTestRunner.class)
public class TrafficSimpleActivityTest {

    @Test
    public void aSecondMeetingRendersToo() throws Exception {
        SignedIn app = SignedIn.alice();
        // The page that starts the meetings (CommandMeetingHandler's activity).
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        for (int meeting = 1; meeting <= 2; meeting++) {
            TrafficUtil.startActivity(page, 3001, 1);
            Activity screen = app.host.runUntil(TrafficSimpleActivity.class, 20000);
            assertTrue(String.valueOf(screen), screen instanceof TrafficSimpleActivity);
            Thread renderer = ReflectionHelpers.getField(VideoRenderer.instance, "mThread");
            assertTrue("meeting " + meeting, renderer != null && renderer.isAlive());
            screen.finish();
            assertTrue(app.until(screen::isDestroyed));
        }
    }
}
