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
import cn.calnotra.activitys.plusapp.standin.PlusAppServer;
import cn.calnotra.application.FileLoaderConfig;
import cn.calnotra.application.SimbaConfiguration;

import java.io.File;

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
        int before = PlusAppServer.get().downloads();
        Intent intent = new Intent(app, SimbaPlusDownLoadActivity.class)
                .putExtra(SimbaPlusDownLoadActivity.URL, PlusAppServer.urlOf("demo"))
                .putExtra(SimbaPlusDownLoadActivity.APPID, "demo")
                .putExtra(SimbaPlusDownLoadActivity.APPNAME, "演示应用")
                .putExtra(SimbaPlusDownLoadActivity.VERSON, "1.0.0");
        SimbaPlusDownLoadActivity screen = Robolectric.buildActivity(SimbaPlusDownLoadActivity.class, intent).setup().get();

        Intent started = null;
        long end = System.currentTimeMillis() + 25000;
        while (started == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(screen).getNextStartedActivity();
            Thread.sleep(20);
        }
        assertNotNull("the app is started", started);
        assertEquals(OncePlusActivity.class.getName(), started.getComponent().getClassName());
        File installed = new File(Environment.getExternalStorageDirectory(),
                SimbaConfiguration.DEFAULT_BASE_PATH + "/PlusApps/demo");
        assertEquals(installed.getPath(), started.getStringExtra("appUrl"));
        assertTrue(new File(installed, "www/index.html").isFile());
        assertEquals(before + 1, PlusAppServer.get().downloads());
        assertTrue(screen.isFinishing());
    }
}
