/*
 * Drives the download screen under Robolectric against PlusAppServer and checks both ways it can
 * start an app: by fetching and unpacking the zip, or by keeping the copy already installed.
 * serverUp grants the storage permissions, sets the file-loader options and starts the shared
 * server, and serverDown stops it after each test. Each test builds the screen with open, then
 * polls with startedBy for the intent it fires at OncePlusActivity. The server's download counter
 * is read before and after, and the difference shows whether a fetch took place.
 */
package cn.calnotra.activitys.plusapp.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import cn.calnotra.activitys.plusapp.OncePlusActivity;
import cn.calnotra.activitys.plusapp.PlusAppLoad;
import cn.calnotra.activitys.plusapp.standin.PlusAppServer;
import cn.calnotra.application.FileLoaderConfig;
import cn.calnotra.application.SimbaConfiguration;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Installing an H5+ app: the download screen fetches the app's zip from the app server,
 * unpacks it under PlusApps/APPID and starts it in the H5+ screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SimbaPlusDownLoadActivityTest {

    private Application app;

    /**
     * Permissions and file-loader options are set before any screen is built, because the screen
     * writes the unpacked app under the external storage directory that the tests later inspect.
     */
    @Before
    public void serverUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FileLoaderConfig.initFileLoaderOptions();
        PlusAppServer.get().start();
    }

    @After
    public void serverDown() {
        PlusAppServer.get().stop();
    }

    @Test
    public void downloadsUnpacksAndStartsTheApp() throws Exception {
        // The counter is read before the screen opens, so the later check asks for exactly one new
        // fetch, whatever earlier tests left in the counter.
        int before = PlusAppServer.get().downloads();
        SimbaPlusDownLoadActivity screen = open("1.0.0");
        Intent started = startedBy(screen);
        assertNotNull("the app is started", started);
        assertEquals(OncePlusActivity.class.getName(), started.getComponent().getClassName());
        // The expected install path is the external storage root, then the configured base path,
        // then PlusApps/ and the id passed as APPID, here "demo".
        File installed = new File(Environment.getExternalStorageDirectory(),
                SimbaConfiguration.DEFAULT_BASE_PATH + "/PlusApps/demo");
        assertEquals(installed.getPath(), started.getStringExtra("appUrl"));
        assertTrue(new File(installed, "www/index.html").isFile());
        assertEquals(before + 1, PlusAppServer.get().downloads());
        // Once the screen has started the app it finishes itself.
        assertTrue(screen.isFinishing());
    }

    /** An installed version "2" is newer than the server's "1.5": the app starts as it is. */
    @Test
    public void anOlderServerVersionKeepsTheInstalledApp() throws Exception {
        // An installed copy is planted before any screen opens: a manifest naming version "2" and
        // an index page.
        File www = new File(Environment.getExternalStorageDirectory(),
                SimbaConfiguration.DEFAULT_BASE_PATH + "/PlusApps/demo/www");
        assertTrue(www.mkdirs());
        Files.write(new File(www, "manifest.json").toPath(),
                "{\"version\": {\"name\": \"2\"}}".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(www, "index.html").toPath(), "<html></html>".getBytes(StandardCharsets.UTF_8));
        // The shared static map PlusAppLoad.k_v gets an entry for the app id as part of the
        // installed state this case sets up.
        PlusAppLoad.k_v.put("demo", 1);
        int before = PlusAppServer.get().downloads();

        Intent started = startedBy(open("1.5"));
        assertEquals(OncePlusActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(new File(www, "manifest.json").isFile());
        // An unchanged counter shows that nothing was fetched, and the manifest still being
        // present shows that the planted copy was left in place.
        assertEquals(before, PlusAppServer.get().downloads());
    }

    /**
     * Each call builds a fresh screen and runs it through setup. The extras carry the server URL
     * for the id, the id itself, the display name and the version the screen compares; VERSON is
     * the screen's own constant.
     */
    private SimbaPlusDownLoadActivity open(String version) {
        Intent intent = new Intent(app, SimbaPlusDownLoadActivity.class)
                .putExtra(SimbaPlusDownLoadActivity.URL, PlusAppServer.urlOf("demo"))
                .putExtra(SimbaPlusDownLoadActivity.APPID, "demo")
                .putExtra(SimbaPlusDownLoadActivity.APPNAME, "演示应用")
                .putExtra(SimbaPlusDownLoadActivity.VERSON, version);
        return Robolectric.buildActivity(SimbaPlusDownLoadActivity.class, intent).setup().get();
    }

    /**
     * Polls for up to 25 seconds. Each round drains the main looper so that posted work runs,
     * takes the next started intent, and sleeps 20 ms so the download and unzip can move on off
     * the main thread. On timeout it returns null.
     */
    private Intent startedBy(SimbaPlusDownLoadActivity screen) throws InterruptedException {
        Intent started = null;
        long end = System.currentTimeMillis() + 25000;
        while (started == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(screen).getNextStartedActivity();
            Thread.sleep(20);
        }
        return started;
    }
}
