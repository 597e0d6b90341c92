package cn.calnotra.activitys.plusapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import cn.calnotra.activitys.plusapp.standin.PlusAppServer;
import cn.calnotra.data.GlobalVarData;

import io.dcloud.common.util.ZipUtils;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import launcher.AppHost;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pro.simba.db.common.bean.AccountTable;
import pro.simba.domain.manager.userstatus.UserLoginStatusManager;

/**
 * An H5+ web app run in the app: the screen gets the token and enterprise from
 * the messenger service, the runtime starts the unpacked app with them, and the app's page reaches
 * the SimbaPlus feature, whose answer comes back to the page's callback.
 */
@RunWith(RobolectricTestRunner.class)
public class OncePlusActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Application app;

    @Before
    public void loggedInWithTheAppInstalled() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AccountTable account = new AccountTable();
        account.setUserId(1001L);
        account.setToken("saved-token");
        GlobalVarData.getInstance().setAccount(account);
        // No login left from another test: the token is the saved one.
        UserLoginStatusManager.getInstance().clear();
        // The host's part: the app's services (the messenger service that the screen and the
        // feature bind to) are created when bound, as on a device.
        AppHost.start();
        // The app as the download screen leaves it: unpacked under its id.
        File zip = folder.newFile("demo.zip");
        Files.write(zip.toPath(), PlusAppServer.zipOf("demo"));
        ZipUtils.upZipFile(zip, folder.getRoot().getPath());
    }

    @After
    public void loggedOut() {
        GlobalVarData.getInstance().setAccount(null);
    }

    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void webAppStartsWithTheTokenAndReachesItsFeature() throws Exception {
        Intent intent = new Intent(app, OncePlusActivity.class)
                .putExtra("appUrl", new File(folder.getRoot(), "demo").getPath())
                .putExtra("appName", "演示应用")
                .putExtra("mapParam", new HashMap<String, String>())
                .putExtra("data", "a=1&token=forged");
        OncePlusActivity screen = Robolectric.buildActivity(OncePlusActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        WebView page = findWebView(screen.getWindow().getDecorView());
        assertNotNull("the web app's view is in the screen", page);
        assertEquals(Uri.fromFile(new File(folder.getRoot(), "demo/www/index.html")).toString(), shadowOf(page).getLastLoadedUrl());

        // Loaded, the page gets plus.runtime.arguments: the service's token and the extra data.
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        Matcher m = Pattern.compile("arguments:(\"(?:[^\"\\\\]|\\\\.)*\")").matcher(shadowOf(page).getLastEvaluatedJavascript());
        assertTrue(m.find());
        JSONObject args = new JSONObject(new JSONObject("{\"v\":" + m.group(1) + "}").getString("v"));
        assertEquals("saved-token", args.getString("token"));
        assertEquals("1", args.getString("a"));
        assertFalse(args.toString().contains("forged"));

        // plus.bridge.exec("SimbaPlus", "getToken", [callbackId]) from the page.
        Object runtime = shadowOf(page).getJavascriptInterface("__plusRuntime");
        Method exec = runtime.getClass().getMethod("exec", String.class, String.class, String.class);
        exec.setAccessible(true);
        exec.invoke(runtime, "SimbaPlus", "getToken", "[\"plus1\"]");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("plus.bridge.callbackFromNative(\"plus1\",{status:1,message:\"saved-token\",keepCallback:false});",
                shadowOf(page).getLastEvaluatedJavascript());
    }
}
