/*
 * Checks the background notification path. After startup the setting is switched on in the cache
 * and an event announcing the move to the background is posted. The activity manager's task list
 * is faked so that another app's task comes first. The ongoing notification is then found among
 * those posted, and its content intent is fired. The main looper is drained so that the resulting
 * activity start can be inspected.
 */
package cn.calnotra.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import cn.calnotra.activitys.MainActivity;
import cn.calnotra.activitys.event.AppBackRunningNotifiEvent;
import cn.calnotra.cache.SimbaCache;

import java.util.Arrays;

import launcher.AppHost;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * With "show while running in the background" on, the IM service keeps a notification while the
 * app is in the background; a tap on it brings the app's main screen back to the front.
 */
@RunWith(RobolectricTestRunner.class)
public class BackRunningNotificationTest {

    /**
     * Builds a running-task entry with just its top activity set, for the faked task list below.
     */
    private static ActivityManager.RunningTaskInfo task(String packageName, String activity) {
        ActivityManager.RunningTaskInfo info = new ActivityManager.RunningTaskInfo();
        info.topActivity = new ComponentName(packageName, activity);
        return info;
    }

    @Test
    public void aTapOnTheBackgroundNotificationBringsTheMainScreenBack() throws Exception {
        AppHost host = AppHost.start();
        Application app = RuntimeEnvironment.getApplication();
        // Four seconds of run time let the app finish starting before the setting and event are
        // applied.
        host.run(4000);
        SimbaCache.getInstance().setAppBackRunningShowNotification(true);

        // The last activity stopped and the app went to the background, behind another app.
        EventBus.getDefault().post(new AppBackRunningNotifiEvent(true));
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // The other app's task is listed first, so this app's main screen is not the front task.
        shadowOf(am).setTasks(Arrays.asList(task("com.example.other", "com.example.other.Reader"),
                task(app.getPackageName(), MainActivity.class.getName())));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification ongoing = null;
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            // The ongoing flag picks the persistent notification out of any others; if several
            // match, the last one wins.
            if ((n.flags & Notification.FLAG_ONGOING_EVENT) != 0) {
                ongoing = n;
            }
        }
        assertNotNull(ongoing);

        ongoing.contentIntent.send();
        // Idling the main looper runs whatever the send queued before the started activity is
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // An activity started from outside an activity context needs the new-task flag, and the
        // test checks that the app sets it.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
