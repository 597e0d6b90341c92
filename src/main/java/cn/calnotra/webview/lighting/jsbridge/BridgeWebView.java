package cn.calnotra.webview.lighting.jsbridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.calnotra.webview.lighting.handlers.MessageHandlersUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 带JS桥的WebView
 *
 * The page's script gets window.WebViewJavascriptBridge once a page has loaded (the
 * "WebViewJavascriptBridgeReady" event is fired on the document):
 * callHandler(name, data, callback) runs the Java handler of that name from MessageHandlersUtil
 * with the data as a string, and callback gets the handler's answer; registerHandler(name, fn) and
 * init(fn) let Java call the page (callHandler / send), fn(data, responseCallback) answering the
 * Java side's CallBackFunction. Handlers run on the main thread with this view's context.
 * Only pages of the origin that the app itself loaded (loadUrl) get the bridge; a page of another
 * origin that the view navigates to gets no script and no answer.
 */
public class BridgeWebView extends WebView implements WebViewJavascriptBridge {

    /** The name under which the page's script reaches the Java side. */
    public static final String JAVA_BRIDGE = "SimbaJSBridge";

    /** Activity results of the handlers that start a screen for one: request code to handler name. */
    private static final Map<Integer, String> RESULT_HANDLERS = new HashMap<Integer, String>();

    static {
        RESULT_HANDLERS.put(102, "chooseUsers");
        RESULT_HANDLERS.put(104, "chooseImage");
        RESULT_HANDLERS.put(105, "audioRecord");
        RESULT_HANDLERS.put(106, "takeVideo");
        RESULT_HANDLERS.put(107, "takePhoto");
        RESULT_HANDLERS.put(108, "getLocation");
    }

    /** False when the page handles the header's back and more buttons itself. */
    public boolean isClinetControl = true;
    /** True while the page listens to the header's left button (setNavigationBarLeft). */
    public boolean isNewJSMethodLeftListener;
    /** True while the page listens to the header's right button (setNavigationBarRight). */
    public boolean isNewJSMethodRightListener;

    private Map<String, BridgeHandler> messageHandlers;
    private final Map<String, CallBackFunction> responseCallbacks = new HashMap<String, CallBackFunction>();
    /** Messages to the page sent before the bridge script was in it. */
    private List<String> startupMessages = new ArrayList<String>();
    private long uniqueId = 0;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** The origin of the page the app last loaded: the only one the bridge serves. */
    private String trustedOrigin;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        messageHandlers = MessageHandlersUtil.getInstance().initMessageHandlers();
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new JavaBridge(), JAVA_BRIDGE);
        setWebViewClient(new BridgeWebViewClient());
    }

    /** The page the app loads is the one whose origin the bridge serves; a "javascript:" url runs in the current page. */
    @Override
    public void loadUrl(String url) {
        if (url != null && !url.startsWith("javascript:")) {
            trustedOrigin = originOf(url);
        }
        super.loadUrl(url);
    }

    /** scheme://host:port of url, null for none. */
    private static String originOf(String url) {
        Uri uri = url == null ? null : Uri.parse(url);
        return uri == null || uri.getScheme() == null ? null : (uri.getScheme() + "://" + uri.getAuthority()).toLowerCase(Locale.US);
    }

    /** True for a url of the origin the app loaded. */
    private boolean isTrusted(String url) {
        return TextUtils.equals(originOf(url), trustedOrigin);
    }

    public Map<String, BridgeHandler> getMessageHandlers() {
        return messageHandlers;
    }

    @Override
    public void send(String data) {
        send(data, null);
    }

    /**
     * Hands data to the page's default handler (set by WebViewJavascriptBridge.init).
     */
    @Override
    public void send(String data, CallBackFunction responseCallback) {
        sendToPage(null, data, responseCallback);
    }

    /**
     * Calls the page's handler registered under handlerName; its answer goes to callBack.
     */
    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        sendToPage(handlerName, data, callBack);
    }

    /**
     * Hands a screen's result to the handler that started it (by its request code); false when no
     * handler waits for that code.
     */
    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        BridgeHandler handler = messageHandlers.get(RESULT_HANDLERS.get(requestCode));
        if (handler instanceof CallBackBridgeHandler) {
            ((CallBackBridgeHandler) handler).callback(activity, data, resultCode);
            return true;
        }
        return false;
    }

    private void sendToPage(String handlerName, String data, CallBackFunction responseCallback) {
        JSONObject message = new JSONObject();
        try {
            if (handlerName != null) {
                message.put("handlerName", handlerName);
            }
            message.put("data", data);
            if (responseCallback != null) {
                String callbackId = "java_cb_" + (++uniqueId) + "_" + System.currentTimeMillis();
                responseCallbacks.put(callbackId, responseCallback);
                message.put("callbackId", callbackId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        if (startupMessages != null) {
            startupMessages.add(message.toString());
        } else {
            evaluateJavascript("WebViewJavascriptBridge._handleMessageFromNative(" + message + ");", null);
        }
    }

    /**
     * Runs the handler of that name; callbackId names the page's callback for the answer ("" when the
     * page wants none).
     */
    void handleMessageFromPage(String handlerName, String data, final String callbackId) {
        BridgeHandler handler = messageHandlers.get(handlerName);
        if (handler == null) {
            return;
        }
        CallBackFunction function = null;
        if (callbackId != null && callbackId.length() > 0) {
            function = new CallBackFunction() {
                @Override
                public void onCallBack(String answer) {
                    respondToPage(callbackId, answer);
                }
            };
        }
        handler.handler(getContext(), data, function);
    }

    private void respondToPage(final String callbackId, final String answer) {
        final String script = "WebViewJavascriptBridge._handleResponse(" + JSONObject.quote(callbackId) + ","
                + (answer == null ? "null" : JSONObject.quote(answer)) + ");";
        if (Looper.myLooper() == Looper.getMainLooper()) {
            evaluateJavascript(script, null);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    evaluateJavascript(script, null);
                }
            });
        }
    }

    /**
     * The page's answer to a message from Java.
     */
    void handleResponseFromPage(String callbackId, String data) {
        CallBackFunction function = responseCallbacks.remove(callbackId);
        if (function != null) {
            function.onCallBack(data);
        }
    }

    /** The script that gives the page window.WebViewJavascriptBridge. */
    static String bridgeScript() {
        return "(function(){"
                + "if(window.WebViewJavascriptBridge)return;"
                + "var callbacks={},handlers={},defaultHandler=null,seq=0;"
                + "function str(d){return d==null?'':(typeof d=='string'?d:JSON.stringify(d));}"
                + "function callHandler(name,data,cb){var id='';"
                + "if(cb){id='cb_'+(++seq)+'_'+new Date().getTime();callbacks[id]=cb;}"
                + JAVA_BRIDGE + ".callHandler(name,str(data),id);}"
                + "window.WebViewJavascriptBridge={"
                + "init:function(h){defaultHandler=h;},"
                + "registerHandler:function(name,h){handlers[name]=h;},"
                + "callHandler:callHandler,"
                + "send:function(data,cb){callHandler('',data,cb);},"
                + "_handleResponse:function(id,data){var cb=callbacks[id];if(cb){delete callbacks[id];cb(data);}},"
                + "_handleMessageFromNative:function(m){var h=m.handlerName?handlers[m.handlerName]:defaultHandler;"
                + "var respond=function(d){if(m.callbackId)" + JAVA_BRIDGE + ".response(m.callbackId,str(d));};"
                + "if(h)h(m.data,respond);}};"
                + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady',false,false);"
                + "e.bridge=window.WebViewJavascriptBridge;document.dispatchEvent(e);"
                + "})();";
    }

    /**
     * What the page's script calls. WebView calls it on its own thread, so the work goes to the
     * main thread, where the page shown is checked.
     */
    class JavaBridge {
        @JavascriptInterface
        public void callHandler(final String handlerName, final String data, final String callbackId) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (isTrusted(getUrl())) {
                        handleMessageFromPage(handlerName, data, callbackId);
                    }
                }
            });
        }

        @JavascriptInterface
        public void response(final String callbackId, final String data) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (isTrusted(getUrl())) {
                        handleResponseFromPage(callbackId, data);
                    }
                }
            });
        }
    }

    /** Puts the bridge script into each loaded page of the app's origin, then hands over what waited for it. */
    class BridgeWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (!isTrusted(url)) {
                return;
            }
            evaluateJavascript(bridgeScript(), null);
            List<String> waiting = startupMessages;
            startupMessages = null;
            if (waiting != null) {
                for (String message : waiting) {
                    evaluateJavascript("WebViewJavascriptBridge._handleMessageFromNative(" + message + ");", null);
                }
            }
        }
    }
}
