/*
 * Exercises BridgeWebView directly inside a bare Robolectric activity, without the page fixture
 * the handler tests use. The page side is played through the JavaBridge object the view registers
 * as a JavaScript interface: calling its methods stands for the page's script. The JavaScript the
 * view evaluates is parsed to see what the page would receive. Answers come as
 * WebViewJavascriptBridge._handleResponse calls, and messages from Java as
 * _handleMessageFromNative, which appear only after a page load. Results of screens started for a
 * result are fed to the view's onActivityResult.
 */
package cn.calnotra.webview.lighting.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import cn.calnotra.activitys.NewRecordTimesActivity;
import cn.calnotra.application.SimbaApplication;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

/**
 * The JS bridge of the in-app browser: the page's script calls a Java handler by
 * name and gets its answer; Java calls the page's handlers once the page is there; a screen started
 * for a result answers the page through the handler that started it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BridgeWebViewTest {

    private Activity activity;
    private BridgeWebView webView;
    private ShadowWebView shadow;
    private BridgeWebView.JavaBridge page;

    @Before
    public void bridgeInAScreen() {
        // The config swaps in a plain Application, so the static context is set by hand before the
        // view is built.
        SimbaApplication.mContext = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        webView = new BridgeWebView(activity);
        activity.setContentView(webView);
        shadow = shadowOf(webView);
        // What the page's script reaches as window.SimbaJSBridge.
        page = (BridgeWebView.JavaBridge) shadow.getJavascriptInterface(BridgeWebView.JAVA_BRIDGE);
    }

    /** The page's callback id and answer of the last _handleResponse run in the page. */
    private String[] lastAnswer() {
        // Group 1 takes the callback id as a JSON string literal (the first quoted string before a
        // comma), group 2 the rest; each is wrapped as a one-key JSON object so org.json decodes
        // escapes, e.g. "cb_1_7" becomes cb_1_7.
        Matcher m = Pattern.compile("^WebViewJavascriptBridge\\._handleResponse\\((\".*?\"),(.*)\\);$")
                .matcher(shadow.getLastEvaluatedJavascript());
        assertTrue(shadow.getLastEvaluatedJavascript(), m.matches());
        try {
            return new String[] {(String) new JSONObject("{\"v\":" + m.group(1) + "}").get("v"),
                    (String) new JSONObject("{\"v\":" + m.group(2) + "}").get("v")};
        } catch (Exception e) {
            // A parse failure is turned into a test failure.
            throw new AssertionError(e);
        }
    }

    @Test
    public void pageCallsAHandlerWithDataAndGetsItsAnswer() throws Exception {
        // The third argument is the page's callback id the answer must echo; a known api maps to
        // true and an unknown one to false.
        page.callHandler("checkJsApi", "{\"jsApiList\":[\"getToken\",\"noSuchApi\"]}", "cb_1_7");
        // The handler runs through the main looper, so it is idled before the answer is read.
        shadowOf(Looper.getMainLooper()).idle();

        String[] answer = lastAnswer();
        assertEquals("cb_1_7", answer[0]);
        JSONObject reply = new JSONObject(answer[1]);
        assertEquals(200, reply.getInt("code"));
        assertTrue(reply.getJSONObject("responseData").getBoolean("getToken"));
        assertEquals(false, reply.getJSONObject("responseData").getBoolean("noSuchApi"));
    }

    @Test
    public void javaReachesThePageOnceLoadedAndHearsItsAnswer() {
        final String[] heard = new String[1];
        // The one-slot array lets the anonymous callback store what it hears.
        webView.callHandler("onShare", "{\"to\":\"circle\"}", new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                heard[0] = data;
            }
        });
        // Nothing can run in the page before the bridge script is in it.
        assertNull(shadow.getLastEvaluatedJavascript());

        // Makes the next load run the client's page-load callbacks; only then is the queued
        // onShare message sent to the page.
        shadow.performSuccessfulPageLoadClientCallbacks();
        webView.loadUrl("http://127.0.0.1/page.html");
        shadowOf(Looper.getMainLooper()).idle();
        String script = shadow.getLastEvaluatedJavascript();
        Matcher m = Pattern.compile("^WebViewJavascriptBridge\\._handleMessageFromNative\\((.*)\\);$").matcher(script);
        assertTrue(script, m.matches());
        JSONObject message;
        try {
            message = new JSONObject(m.group(1));
            assertEquals("onShare", message.getString("handlerName"));
            assertEquals("{\"to\":\"circle\"}", message.getString("data"));
        } catch (Exception e) {
            throw new AssertionError(e);
        }

        // Answering with the message's callbackId routes "shared" back to the Java callback given
        // to callHandler.
        page.response(message.optString("callbackId"), "shared");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("shared", heard[0]);
    }

    @Test
    public void anOutsidePageTheViewNavigatesToGetsNoAnswer() {
        webView.loadUrl("http://127.0.0.1/page.html");
        // A link on the app's page takes the view to another site, whose script calls the bridge.
        shadow.pushEntryToHistory("http://outside.example/page.html");
        page.callHandler("checkJsApi", "{\"jsApiList\":[\"getToken\"]}", "cb_3_7");
        shadowOf(Looper.getMainLooper()).idle();
        // Nothing is evaluated in the view, so the outside page's call gets no reply at all.
        assertNull(shadow.getLastEvaluatedJavascript());
    }

    @Test
    public void aScreensResultAnswersThePageThroughTheHandlerThatStartedIt() throws Exception {
        // audioRecord starts the recording screen for a result.
        page.callHandler("audioRecord", "", "cb_2_7");
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(NewRecordTimesActivity.class.getName(), started.getComponent().getClassName());

        Intent result = new Intent().putExtra(NewRecordTimesActivity.NAME_FILE_PATH, "/sdcard/rec/1.amr");
        // Request code 1 is not the one audioRecord started with, so the view returns false; 105
        // is, so it returns true and the handler answers cb_2_7 with the recorded file path.
        assertEquals(false, webView.onActivityResult(activity, 1, Activity.RESULT_OK, result));
        assertTrue(webView.onActivityResult(activity, 105, Activity.RESULT_OK, result));

        String[] answer = lastAnswer();
        assertEquals("cb_2_7", answer[0]);
        assertEquals("/sdcard/rec/1.amr", new JSONObject(answer[1]).getString("responseData"));
    }
}
