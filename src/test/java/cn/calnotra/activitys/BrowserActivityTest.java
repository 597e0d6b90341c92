package cn.calnotra.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.calnotra.activity.R;
import cn.calnotra.webview.lighting.jsbridge.BridgeWebView;

import java.lang.reflect.Method;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pro.simba.data.source.DataBaseManager;

/**
 * A web page in the in-app browser: the page loads in a bridge web view under the
 * header, and the page's script sets the header's title and right button and closes the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowserActivityTest {

    private Application app;

    @Before
    public void storageAllowed() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The app opens its databases on a thread of its own as it starts (SimbaApplication).
        long end = System.currentTimeMillis() + 25000;
        while (!DataBaseManager.getInstance().isInit() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The page's script calling a bridge handler, as window.SimbaJSBridge.callHandler. */
    private static void pageCalls(BridgeWebView view, String handler, String data, String callbackId) throws Exception {
        Object bridge = shadowOf(view).getJavascriptInterface(BridgeWebView.JAVA_BRIDGE);
        Method call = bridge.getClass().getMethod("callHandler", String.class, String.class, String.class);
        call.setAccessible(true);
        call.invoke(bridge, handler, data, callbackId);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pageDrivesTheHeaderAndClosesTheScreen() throws Exception {
        Intent intent = new Intent(app, BrowserActivity.class).putExtra("url", "127.0.0.1:18088/notice.html");
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
        BridgeWebView page = browser.getCurrentView();
        assertEquals("http://127.0.0.1:18088/notice.html", shadowOf(page).getLastLoadedUrl());

        pageCalls(page, "setNavigationBarTitle", "{\"title\":\"通知\"}", "cb_1");
        assertEquals("通知", ((TextView) browser.findViewById(R.id.header_text_title)).getText().toString());

        // The right button takes the page's title; a tap on it answers the page's callback.
        pageCalls(page, "setNavigationBarRight", "{\"title\":\"提交\"}", "cb_2");
        Button right = (Button) browser.findViewById(R.id.header_btn_right);
        assertEquals(View.VISIBLE, right.getVisibility());
        assertEquals("提交", right.getText().toString());
        right.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String answer = shadowOf(page).getLastEvaluatedJavascript();
        assertTrue(answer, answer.startsWith("WebViewJavascriptBridge._handleResponse(\"cb_2\","));
        assertTrue(answer, answer.contains("\\\"code\\\":200"));

        pageCalls(page, "closeWindow", "{}", "cb_3");
        assertTrue(browser.isFinishing());
    }
}
