/*
 * Checks how the running IM service reacts to change notices on the contacts and call-log URIs,
 * depending on the process importance that ActivityManager reports. The test registers itself on
 * the default EventBus to collect each ContactChangeEvent. It sets the importance with runningIn,
 * posts change notices through the content resolver, and drains the main looper before comparing
 * what it heard. After the test it unregisters and resets the static call-record flag, which would
 * otherwise carry over into later tests.
 */
package cn.calnotra.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.os.Process;
import android.provider.CallLog;
import android.provider.ContactsContract;

import cn.calnotra.activitys.newteleconference.manager.LocalAllContactsCache;
import cn.calnotra.application.EventConstant;
import cn.calnotra.util.SharePrefs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import launcher.AppHost;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The IM service watches the device's contacts and call log: a change while the app is in the
 * foreground reloads them at once, one while it is in the background marks them for a reload.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactServiceTest {

    /**
     * Holds events in arrival order; the test clears it between the foreground phase and the
     * background phase.
     */
    private final List<EventConstant.ContactChangeEvent> heard = new ArrayList<>();
    private Application app;

    @Subscribe
    public void onContactChange(EventConstant.ContactChangeEvent event) {
        heard.add(event);
    }

    @Before
    public void theImServiceRuns() {
        app = RuntimeEnvironment.getApplication();
        // Runs the host for 4000 ms of app time, so the IM service is up and watching before any
        // change is posted.
        AppHost.start().run(4000);
        SharePrefs.setAutoLogin(app, true);
        EventBus.getDefault().register(this);
    }

    @After
    public void stopListening() {
        EventBus.getDefault().unregister(this);
        LocalAllContactsCache.needReloadCallRecord = false;
    }

    /**
     * Replaces the shadowed process list with one entry for this package and pid, so any
     * importance check the service makes sees the given value.
     */
    private void runningIn(int importance) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), Process.myPid(), null);
        info.importance = importance;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(info));
    }

    @Test
    public void changesInTheForegroundReloadAndInTheBackgroundMarkForReload() {
        runningIn(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        app.getContentResolver().notifyChange(ContactsContract.Contacts.CONTENT_URI, null);
        // Drains the main looper so the queued change handling and its event posts run before the
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList(EventConstant.ContactChangeEvent.LOAD_CONTACT), heard);

        heard.clear();
        runningIn(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
        app.getContentResolver().notifyChange(ContactsContract.Contacts.CONTENT_URI, null);
        // The test expects these two background changes to yield a single NEED_RELOAD event, with
        // the call-log change recorded in the needReloadCallRecord flag instead.
        app.getContentResolver().notifyChange(CallLog.Calls.CONTENT_URI, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList(EventConstant.ContactChangeEvent.NEED_RELOAD), heard);
        assertTrue(LocalAllContactsCache.needReloadCallRecord);
    }
}
