package cn.calnotra.webview.lighting.handlers;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import cn.calnotra.activitys.BrowserActivity;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.data.GroupData;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.login.LoginProxy;
import cn.calnotra.webview.lighting.jsbridge.BridgeWebView;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import launcher.AppHost;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import pro.simba.data.source.DataBaseManager;

/**
 * A web page in the in-app browser, as the bridge jobs start: the host's part (servers, the IM
 * service, permissions, storage), optionally Alice logged in through the app's login action, and
 * the page's script calling bridge handlers (window.SimbaJSBridge.callHandler).
 */
public final class BrowserPage {

    static final long ALICE = 10000001;
    static final long BOB = 10000002;
    static final long CAROL = 10000003;
    static final long ENTERPRISE = 3001;
    static final long GROUP = 20001;

    final Application app = RuntimeEnvironment.getApplication();
    BrowserActivity browser;
    BridgeWebView page;
    private int calls;
    private String callbackId;

    public BrowserPage() {
        AppHost.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The app opens its databases on a thread of its own as it starts.
        idleUntil(() -> DataBaseManager.getInstance().isInit() ? true : null);
    }

    /** Alice logs in as the login screen does it, and the app syncs her groups and enterprise. */
    BrowserPage loggedIn() {
        LoginProxy.getInstance().login("13800000001", "alice123");
        idleUntil(() -> GlobalVarData.getInstance().getCurrentUser() != null
                && GlobalVarData.getInstance().getCurrentUser().userid == ALICE
                && GlobalVarData.getInstance().getCurrentCompany() != null
                && GroupData.getInstance().getGroups().size() == 1
                && DaoFactory.getInstance().getGroupMemberDao().searchByGroupNumber(GROUP).size() == 3 ? true : null);
        return this;
    }

    /** The browser screen on a page, as ActivityUtil opens it. */
    public BrowserPage open() {
        Intent intent = new Intent(app, BrowserActivity.class).putExtra("url", "http://127.0.0.1:18088/app.html");
        browser = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
        page = browser.getCurrentView();
        shadowOf(app).clearNextStartedActivities();
        return this;
    }

    /** The page's script calls a handler with data, with a callback of its own. */
    public void calls(String handler, String data) {
        callbackId = "cb_" + (++calls);
        try {
            Object bridge = shadowOf(page).getJavascriptInterface(BridgeWebView.JAVA_BRIDGE);
            Method call = bridge.getClass().getMethod("callHandler", String.class, String.class, String.class);
            call.setAccessible(true);
            call.invoke(bridge, handler, data, callbackId);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        idle();
    }

    /** What the last call's callback got, or null while it has got nothing. */
    JSONObject answerOrNull() {
        String script = shadowOf(page).getLastEvaluatedJavascript();
        Matcher m = script == null ? null
                : Pattern.compile("^WebViewJavascriptBridge\\._handleResponse\\(\"" + callbackId + "\",(.*)\\);$").matcher(script);
        if (m == null || !m.matches()) {
            return null;
        }
        try {
            return new JSONObject(new JSONObject("{\"v\":" + m.group(1) + "}").getString("v"));
        } catch (Exception e) {
            throw new AssertionError(script, e);
        }
    }

    /** The answer to the last call, waited for. */
    JSONObject answer() {
        return idleUntil(this::answerOrNull);
    }

    /** The next screen the app started. */
    public Intent started() {
        return idleUntil(() -> shadowOf(app).getNextStartedActivity());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper in step with real time until the value is there (25 s at most). */
    public static <T> T idleUntil(Callable<T> value) {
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

    static void assertAnswered(JSONObject answer) throws Exception {
        assertTrue(answer.toString(), answer.getInt("code") == 200);
    }
}
