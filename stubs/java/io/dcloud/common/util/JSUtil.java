// Stand-in for the DCloud H5+ runtime (io.dcloud), a vendor host for packaged web apps that is not
// rebuilt: answers a page's call to a feature by running its callback in the page
// (plus.bridge.callbackFromNative, set up by the runtime).
package io.dcloud.common.util;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import io.dcloud.common.DHInterface.IWebview;

import org.json.JSONObject;

public class JSUtil {

    public static final int OK = 1;
    public static final int ERROR = 2;

    /** The message reaches the page as a string. */
    public static void execCallback(IWebview webview, String callbackId, String message, int status, boolean keepCallback) {
        execScript(webview, callbackId, message == null ? "null" : JSONObject.quote(message), status, keepCallback);
    }

    /** The message reaches the page as an object. */
    public static void execCallback(IWebview webview, String callbackId, JSONObject message, int status, boolean keepCallback) {
        execScript(webview, callbackId, message == null ? "null" : message.toString(), status, keepCallback);
    }

    private static void execScript(IWebview webview, String callbackId, String message, int status, boolean keepCallback) {
        if (webview == null || webview.obtainWebview() == null) {
            return;
        }
        final WebView view = webview.obtainWebview();
        final String script = "plus.bridge.callbackFromNative(" + JSONObject.quote(String.valueOf(callbackId))
                + ",{status:" + status + ",message:" + message + ",keepCallback:" + keepCallback + "});";
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                view.evaluateJavascript(script, null);
            }
        });
    }
}
