package cn.calnotra.activitys.plusapp.H5PlusPlugin;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import cn.calnotra.activitys.plusapp.OncePlusActivity;
import cn.calnotra.activitys.plusapp.standin.PlusAppServer;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.login.LoginProxy;

import io.dcloud.common.util.ZipUtils;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import launcher.AppHost;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import pro.simba.data.source.DataBaseManager;

/**
 * An H5+ web app run in the app with Alice logged in, as the download screen starts it: the host's
 * part (servers, the IM service, permissions; the messenger service bound on asking), the app
 * unpacked, its page loaded, and the page calling the SimbaPlus feature
 * (plus.bridge.exec("SimbaPlus", action, [callbackId, args])).
 */
final class PlusPage {

    static final long ALICE = 10000001;
    static final long BOB = 10000002;
    static final long CAROL = 10000003;
    static final long ENTERPRISE = 3001;
    static final long GROUP = 20001;

    final Application app = RuntimeEnvironment.getApplication();
    OncePlusActivity screen;
    WebView page;
    private int calls;
    private String callbackId;

    PlusPage(File appsDir) throws Exception {
        // The app's services, the messenger service too, are created when bound, as on a device.
        AppHost.start();
        idleUntil(() -> DataBaseManager.getInstance().isInit() ? true : null);
        LoginProxy.getInstance().login("13800000001", "alice123");
        idleUntil(() -> GlobalVarData.getInstance().getCurrentUser() != null
                && GlobalVarData.getInstance().getCurrentUser().userid == ALICE
                && GlobalVarData.getInstance().getCurrentCompany() != null
                && DaoFactory.getInstance().getGroupMemberDao().searchByGroupNumber(GROUP).size() == 3 ? true : null);

        File zip = new File(appsDir, "demo.zip");
        Files.write(zip.toPath(), PlusAppServer.zipOf("demo"));
        ZipUtils.upZipFile(zip, appsDir.getPath());
        Intent intent = new Intent(app, OncePlusActivity.class)
                .putExtra("appUrl", new File(appsDir, "demo").getPath())
                .putExtra("appName", "演示应用")
                .putExtra("mapParam", new HashMap<String, String>());
        screen = Robolectric.buildActivity(OncePlusActivity.class, intent).setup().get();
        page = idleUntil(() -> findWebView(screen.getWindow().getDecorView()));
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        shadowOf(app).clearNextStartedActivities();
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

    /** The page calls the action with its callback id and, if given, the argument (JSON). */
    void calls(String action, String argument) {
        callbackId = "plus" + (++calls);
        String args = "[\"" + callbackId + "\"" + (argument == null ? "" : "," + argument) + "]";
        try {
            Object runtime = shadowOf(page).getJavascriptInterface("__plusRuntime");
            Method exec = runtime.getClass().getMethod("exec", String.class, String.class, String.class);
            exec.setAccessible(true);
            exec.invoke(runtime, "SimbaPlus", action, args);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        idle();
    }

    /** The answer to the last call: {ok, message}, message a string, object or null. */
    Object[] answerOrNull() {
        String script = shadowOf(page).getLastEvaluatedJavascript();
        Matcher m = script == null ? null : Pattern.compile("^plus\\.bridge\\.callbackFromNative\\(\"" + callbackId
                + "\",\\{status:(\\d),message:(.*),keepCallback:false\\}\\);$").matcher(script);
        if (m == null || !m.matches()) {
            return null;
        }
        try {
            return new Object[] {"1".equals(m.group(1)), new JSONObject("{\"v\":" + m.group(2) + "}").opt("v")};
        } catch (Exception e) {
            throw new AssertionError(script, e);
        }
    }

    /** The message of a successful answer to the last call. */
    Object answer() {
        Object[] answer = idleUntil(this::answerOrNull);
        assertTrue("failed: " + answer[1], (Boolean) answer[0]);
        return answer[1];
    }

    /** The message of a failed answer to the last call. */
    Object failure() {
        Object[] answer = idleUntil(this::answerOrNull);
        assertTrue("succeeded: " + answer[1], !(Boolean) answer[0]);
        return answer[1];
    }

    /** The next screen the app started. */
    Intent started() {
        return idleUntil(() -> shadowOf(app).getNextStartedActivity());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T> T idleUntil(Callable<T> value) {
        long deadline = System.currentTimeMillis() + 25000;
        try {
            T result = value.call();
            while (result == null && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                Thread.sleep(10);
                result = value.call();
            }
            assertNotNull("timed out", result);
            return result;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
