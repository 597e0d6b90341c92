// Stand-in for the DCloud H5+ runtime (io.dcloud), a vendor host for packaged web apps that is not
// rebuilt: one running web app. Its pages show in an Android web view, from file:// under the
// app's www folder, the first one named by "launch_path" in www/manifest.json (index.html
// without it). Each page gets the runtime's plus object: plus.bridge.exec(feature, action, args)
// calls the feature's method of that name with (IWebview, JSONArray args), and the feature answers
// through plus.bridge.callbackFromNative (JSUtil) to the functions that plus.bridge.callbackId
// stored; plus.runtime.arguments holds the host's start arguments, plus.runtime.quit() ends the
// app; "plusready" is fired on the document when plus is there.
package io.dcloud.feature.internal.sdk;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import io.dcloud.common.DHInterface.IApp;
import io.dcloud.common.DHInterface.IFrameView;
import io.dcloud.common.DHInterface.IOnCreateSplashView;
import io.dcloud.common.DHInterface.ISysEventListener;
import io.dcloud.common.DHInterface.IWebAppRootView;
import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.DHInterface.IWebviewStateListener;
import io.dcloud.common.DHInterface.StandardFeature;
import io.dcloud.common.util.JSUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class WebApp implements IApp, IWebAppRootView {

    /** The name under which the page's script reaches the runtime. */
    static final String RUNTIME_OBJECT = "__plusRuntime";

    final Activity activity;
    private final String basePath;
    private final String args;
    private final Map<String, String> features;
    private final Map<String, StandardFeature> startedFeatures = new HashMap<String, StandardFeature>();
    private final Map<ISysEventListener.SysEventType, List<ISysEventListener>> sysEventListeners =
            new EnumMap<ISysEventListener.SysEventType, List<ISysEventListener>>(ISysEventListener.SysEventType.class);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final AppWebview appWebview = new AppWebview();
    private IAppStatusListener statusListener;
    private FrameLayout rootView;
    private WebView webView;

    WebApp(Activity activity, String basePath, String args, Map<String, String> features) {
        this.activity = activity;
        this.basePath = basePath;
        this.args = args;
        this.features = features;
    }

    void start(final IWebviewStateListener stateListener, final IOnCreateSplashView splashView) {
        if (splashView != null) {
            splashView.onCreateSplash(activity);
        }
        webView = new WebView(activity);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        webView.addJavascriptInterface(new RuntimeObject(), RUNTIME_OBJECT);
        webView.setWebViewClient(new WebViewClient() {
            private boolean shown;

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                view.evaluateJavascript(plusScript(), null);
                if (!shown) {
                    shown = true;
                    if (stateListener != null) {
                        stateListener.onCallBack(1, appWebview);
                    }
                    if (splashView != null) {
                        splashView.onCloseSplash();
                    }
                }
            }
        });
        rootView = new FrameLayout(activity);
        rootView.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (stateListener != null) {
            stateListener.onCallBack(-1, appWebview);
        }
        webView.loadUrl(Uri.fromFile(new File(new File(basePath, "www"), launchPath())).toString());
    }

    private String launchPath() {
        File manifest = new File(new File(basePath, "www"), "manifest.json");
        try {
            InputStream in = new FileInputStream(manifest);
            try {
                byte[] bytes = new byte[(int) manifest.length()];
                int read = 0;
                while (read < bytes.length) {
                    int n = in.read(bytes, read, bytes.length - read);
                    if (n < 0) {
                        break;
                    }
                    read += n;
                }
                String path = new JSONObject(new String(bytes, 0, read, "UTF-8")).optString("launch_path");
                if (path.length() > 0) {
                    return path;
                }
            } finally {
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "index.html";
    }

    /**
     * The script sets up only plus.bridge and a plus.runtime holding just arguments and quit,
     * unlike the DCloud runtime, whose plus object also offers its other modules (such as
     * plus.webview, plus.io and plus.nativeUI) and more runtime members. A page that calls one of
     * those finds it undefined here.
     */
    private String plusScript() {
        return "(function(){"
                + "if(window.plus&&window.plus.bridge)return;"
                + "var seq=0,callbacks={},plus=window.plus=window.plus||{};"
                + "plus.bridge={"
                + "exec:function(feature,action,args){" + RUNTIME_OBJECT + ".exec(feature,action,JSON.stringify(args||[]));},"
                + "callbackId:function(success,fail){var id='plus'+(++seq);callbacks[id]={success:success,fail:fail};return id;},"
                + "callbackFromNative:function(id,result){var c=callbacks[id];if(!c)return;"
                + "if(!result.keepCallback)delete callbacks[id];"
                + "var f=result.status==" + JSUtil.OK + "?c.success:c.fail;if(f)f(result.message);}};"
                + "plus.runtime={arguments:" + JSONObject.quote(args == null ? "" : args) + ","
                + "quit:function(){" + RUNTIME_OBJECT + ".quit();}};"
                + "var e=document.createEvent('HTMLEvents');e.initEvent('plusready',false,false);document.dispatchEvent(e);"
                + "})();";
    }

    /** Calls the feature's action; the feature is made and started on its first call. */
    void callFeature(String feature, String action, String argsJson) {
        try {
            StandardFeature target = startedFeatures.get(feature);
            if (target == null) {
                String className = features.get(feature);
                if (className == null) {
                    return;
                }
                target = (StandardFeature) Class.forName(className).newInstance();
                target.onStart(activity, null, null);
                startedFeatures.put(feature, target);
            }
            Method method = target.getClass().getMethod(action, IWebview.class, JSONArray.class);
            method.invoke(target, appWebview, new JSONArray(argsJson == null || argsJson.length() == 0 ? "[]" : argsJson));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    boolean dispatch(ISysEventListener.SysEventType type, Object eventArgs) {
        List<ISysEventListener> listeners = sysEventListeners.get(type);
        if (listeners == null) {
            return false;
        }
        boolean handled = false;
        // A listener may unregister itself while it runs.
        for (ISysEventListener listener : new ArrayList<ISysEventListener>(listeners)) {
            handled |= listener.onExecute(type, eventArgs);
        }
        return handled;
    }

    /** The app ends by itself: the host hears of it, then the app is closed. */
    void quit() {
        if (statusListener != null) {
            statusListener.onStop();
        }
        close();
    }

    void close() {
        SDK.remove(this);
        sysEventListeners.clear();
        if (webView != null) {
            webView.destroy();
        }
    }

    @Override
    public IWebAppRootView obtainWebAppRootView() {
        return this;
    }

    @Override
    public View obtainMainView() {
        return rootView;
    }

    @Override
    public void registerSysEventListener(ISysEventListener listener, ISysEventListener.SysEventType type) {
        List<ISysEventListener> listeners = sysEventListeners.get(type);
        if (listeners == null) {
            listeners = new ArrayList<ISysEventListener>();
            sysEventListeners.put(type, listeners);
        }
        listeners.add(listener);
    }

    @Override
    public void unregisterSysEventListener(ISysEventListener listener, ISysEventListener.SysEventType type) {
        List<ISysEventListener> listeners = sysEventListeners.get(type);
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    @Override
    public void setIAppStatusListener(IAppStatusListener listener) {
        statusListener = listener;
    }

    /** What the page's script calls; it runs on the web view's own thread, so calls go to the main one. */
    class RuntimeObject {
        @JavascriptInterface
        public void exec(final String feature, final String action, final String argsJson) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callFeature(feature, action, argsJson);
                }
            });
        }

        @JavascriptInterface
        public void quit() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    WebApp.this.quit();
                }
            });
        }
    }

    /** The app's main web view, as features see it. */
    class AppWebview implements IWebview, IFrameView {
        @Override
        public Context getContext() {
            return activity;
        }

        @Override
        public Activity getActivity() {
            return activity;
        }

        @Override
        public IFrameView obtainFrameView() {
            return this;
        }

        @Override
        public IApp obtainApp() {
            return WebApp.this;
        }

        @Override
        public WebView obtainWebview() {
            return webView;
        }
    }
}
