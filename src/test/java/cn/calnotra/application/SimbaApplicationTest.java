/*
 * Starts SimbaApplication in the main, SIP, social and push processes and checks what each one
 * sets up. The Robolectric ActivityManager is made to list this pid under the chosen process name
 * before onCreate runs, so the application picks its process branch from that entry. For the main
 * process the app host starts the real application. There the test checks the IM SDK notify
 * handler, the empty callables, and the receivers for cross-process commands and SIP records. The
 * other processes run under a plain Application, so only the object made in startIn runs
 * SimbaApplication's start.
 */
package cn.calnotra.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Process;

import cn.calnotra.activitys.plusapp.messagerservice.MessengerService;
import cn.calnotra.application.process.MultiProcessBroadcastReceiver;

import com.quareto.sociax.t4.android.Quareto;

import java.util.Collections;

import launcher.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

import pro.simba.AotImClient;
import pro.simba.AotSDKApplicationLogic;
import pro.simba.domain.notify.ImSdkNotifyHandlerImpl;
import pro.simba.imsdk.service.CoreService;

/**
 * The application's start in each of its processes, told apart by the process name that the
 * ActivityManager reports for this pid. Other than in the main process, the application object is
 * made and started by the test, in the process named.
 */
@RunWith(RobolectricTestRunner.class)
public class SimbaApplicationTest {

    /**
     * The application whose registered receivers and started services the assertions read; set by
     * startIn or by the main-process test.
     */
    private Application app;

    /** This process as Android lists it under the given name; a new application object starts in it. */
    private SimbaApplication startIn(String processName) {
        // The process list must be set before onCreate, because onCreate reads this pid's name to
        // choose what to start.
        app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(processName, Process.myPid(), null);
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Collections.singletonList(info));
        SimbaApplication process = new SimbaApplication();
        // attachBaseContext must come before onCreate so the new object has a context when it
        // reads preferences and system services.
        process.attachBaseContext(app.getBaseContext());
        process.onCreate();
        return process;
    }

    /**
     * Matches with isInstance, so a subclass of the given receiver also counts as registered.
     */
    private boolean registered(Class<?> receiver) {
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            if (receiver.isInstance(wrapper.broadcastReceiver)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theMainProcessBindsTheImSdkListensToTheOtherProcessesAndStartsTheImService() {
        AppHost host = AppHost.start();
        app = RuntimeEnvironment.getApplication();
        // Runs 4000 ms, past the 3 s delay before AotImService starts and registers its receiver.
        host.run(4000);

        assertTrue(AotSDKApplicationLogic.getInstance().getSdkNotifyHandler() instanceof ImSdkNotifyHandlerImpl);
        // In the main process no callables are left registered on the IM client after the start.
        assertTrue(AotImClient.getInstance().getCallables().isEmpty());
        assertTrue(registered(MultiProcessBroadcastReceiver.class));
        // AotImService (started 3 s after the start) listens for the SIP process's records.
        assertTrue(registered(cn.calnotra.receiver.IPCdataReceiverHandle.class));
    }

    @Test
    @Config(application = Application.class)
    public void theSipProcessLoadsTheSipEngineAndNotTheImSdk() {
        // The SIP process is this package name with the ":siphone" suffix.
        startIn(RuntimeEnvironment.getApplication().getPackageName() + ":siphone");

        SharedPreferences info = app.getSharedPreferences("siphone_info", Context.MODE_PRIVATE);
        // Both keys appear in the siphone_info preferences only if the SIP branch ran.
        assertTrue(info.contains("siphone_ver"));
        assertTrue(info.contains("build_time"));
        // The SIP process starts no service.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    @Config(application = Application.class)
    public void theSocialProcessStartsTheSocialModuleWithTheAppsMessenger() {
        SimbaApplication process = startIn(RuntimeEnvironment.getApplication().getPackageName() + ":sns");

        // The social module keeps the process's application object as its context.
        assertSame(process, Quareto.getContext());
        // The social module is given the app's MessengerService class for its messages.
        assertEquals(MessengerService.class, Quareto.getInstance().simbaMessengerService);
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    @Config(application = Application.class)
    public void thePushProcessStartsNothing() {
        startIn(RuntimeEnvironment.getApplication().getPackageName() + ":pushservice");

        // The push process must not run the SIP branch, so the version key stays absent.
        assertFalse(app.getSharedPreferences("siphone_info", Context.MODE_PRIVATE).contains("siphone_ver"));
        assertNull(shadowOf(app).getNextStartedService());
    }
}
