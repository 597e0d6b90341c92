/*
 * Tests UpdateAgent under Robolectric, with version 9.9.9 already known and its package served by
 * UpdateServer on the loopback address. Before each test, newVersionKnown starts the server,
 * resets the shared MyCPCheckUpdateCallback.show value and registers the version, so no remote
 * check is needed. The update helper drives one request the way a tap would and returns the dialog
 * only if it is still showing. The listener writes one token per callback into heard, so a test
 * can check which callbacks came and in what order by comparing the whole string.
 */
package cn.brameto.versionUpdate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import cn.brameto.versionUpdate.baidu.MyCPCheckUpdateCallback;
import cn.brameto.versionUpdate.listener.UpdateListener;
import cn.brameto.versionUpdate.module.AppVersion;
import cn.brameto.versionUpdate.service.DownloadService;
import cn.brameto.versionUpdate.standin.UpdateServer;

import com.brameto.autoupdatesdk.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The version update as the about screen and the main screen start it: a newer
 * version is offered in a dialog; "download" fetches the package from the update server and hands
 * it to the installer; "later" keeps automatic prompts for that version quiet for a day.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpdateAgentTest {

    /**
     * The download test checks that the service intent carries exactly this string, and the last
     * path segment is the file name expected in the app's files directory.
     */
    private static final String APK_URL = "http://127.0.0.1:" + UpdateServer.PORT + "/update/simba.apk";

    private Activity activity;
    /**
     * Collects "update;", "none;" or "fail;" in arrival order; it is never cleared within a test,
     * so assertions compare everything heard since setup.
     */
    private final StringBuilder heard = new StringBuilder();
    private final UpdateListener listener = new UpdateListener() {
        @Override
        public void hasUpdate() {
            heard.append("update;");
        }

        @Override
        public void noHasUpdate() {
            heard.append("none;");
        }

        @Override
        public void updateFail(int errCode, String errMsg) {
            heard.append("fail;");
        }
    };

    @Before
    public void newVersionKnown() {
        // Started before each test, because both tests reach the server: one downloads from it,
        // and both offer its package's URL.
        UpdateServer.get().start();
        // This value is static, so it is reset here and not carried over from an earlier test in
        // the same process.
        MyCPCheckUpdateCallback.show.set(0);
        // Together with the AppVersion below, whose hasUpdate is true, this makes the agent treat
        // 9.9.9 as an available update newer than 1.0.0.
        UpdateAgent.newVersion = "9.9.9";
        AppVersion version = new AppVersion("9.9.9", "1.0.0", "<b>修复若干问题</b>", APK_URL);
        version.setHasUpdate(true);
        UpdateAgent.getInstance().setAppVersion(version);
        // setup() takes the activity through create, start and resume, so the dialog has a live
        // window to show in.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Asks as a tap would; calls closer than a second apart are dropped, so it waits that out. */
    private Dialog update(boolean manual) throws InterruptedException {
        // Waits 1.1 s, a little over the one-second gap, so a call made right after an earlier one
        // in the same test is not dropped.
        Thread.sleep(1100);
        // Forgets earlier dialogs, so getLatestDialog can only return one opened by this call.
        ShadowDialog.reset();
        UpdateAgent.getInstance().update(activity, listener, "", manual);
        // Runs the tasks posted to the main thread, so the dialog is showing before it is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    @Test
    public void newVersionIsDownloadedAndInstalled() throws Exception {
        // check reports once and update reports again, which gives the two "update;" tokens
        // asserted below.
        UpdateAgent.getInstance().check(listener);
        Dialog dialog = update(true);
        assertEquals("update;update;", heard.toString());
        assertEquals("9.9.9", ((TextView) dialog.findViewById(R.id.text_version)).getText().toString());

        // The download button; the dialog closes and a DownloadService start is recorded instead.
        dialog.findViewById(R.id.bottom_btn2).performClick();
        assertFalse(dialog.isShowing());
        Application application = RuntimeEnvironment.getApplication();
        Intent download = shadowOf(application).getNextStartedService();
        assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
        assertEquals(APK_URL, download.getStringExtra(DownloadService.URL));

        // Robolectric only records started services, so the service is built and sent its start
        // command here by hand.
        Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);
        Intent install = null;
        // Polls for up to 20 s. Each round runs the main looper so work posted back from the
        // download can finish, then sleeps 20 ms. If time runs out, install is still null and the
        // next line fails the test.
        long deadline = System.currentTimeMillis() + 20000;
        while (install == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            install = shadowOf(application).getNextStartedActivity();
            Thread.sleep(20);
        }
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // kept in the app's own files, where no other app can swap it before the install
        File apk = new File(application.getFilesDir(), "simba.apk");
        // The stored package must match, byte for byte, what the server serves for simba.apk.
        assertArrayEquals(UpdateServer.packageOf("simba.apk"), Files.readAllBytes(apk.toPath()));
        assertFalse(new File(Environment.getExternalStorageDirectory(), "simba.apk").exists());
        assertFalse(UpdateAgent.getInstance().isDownLoading());
    }

    @Test
    public void laterSilencesAutomaticPromptsOnly() throws Exception {
        // An automatic prompt (manual is false) still shows the dialog; bottom_btn1 is "later".
        Dialog dialog = update(false);
        dialog.findViewById(R.id.bottom_btn1).performClick();
        assertFalse(dialog.isShowing());

        // After "later", a second automatic prompt shows nothing, while a manual one still shows
        // the dialog.
        assertNull(update(false));
        assertTrue(update(true) != null);
    }
}
