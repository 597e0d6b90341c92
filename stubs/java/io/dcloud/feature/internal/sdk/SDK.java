// Stand-in for the DCloud H5+ runtime (io.dcloud), a vendor host for packaged web apps that is not
// rebuilt: starts web apps in the host's activity. The features (native plug-ins) come from the
// app's assets/data/dcloud_properties.xml, <feature name="..." value="class"/> each, as the runtime
// reads them; a page reaches one by its name.
package io.dcloud.feature.internal.sdk;

import android.app.Activity;
import android.util.Xml;

import io.dcloud.common.DHInterface.IApp;
import io.dcloud.common.DHInterface.ICore;
import io.dcloud.common.DHInterface.IOnCreateSplashView;
import io.dcloud.common.DHInterface.ISysEventListener;
import io.dcloud.common.DHInterface.IWebviewStateListener;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class SDK {

    public enum IntegratedMode {
        WEBAPP
    }

    static final String FEATURES_FILE = "data/dcloud_properties.xml";

    private static ICore sCore;
    private static final Map<String, String> sFeatures = new HashMap<String, String>();
    private static final List<WebApp> sApps = new ArrayList<WebApp>();

    public static void initSDK(ICore core) {
        sCore = core;
    }

    /** Loads the feature list: name to class. */
    public static void requestAllFeature() {
        sFeatures.clear();
        if (sCore == null) {
            return;
        }
        try {
            InputStream in = sCore.obtainContext().getAssets().open(FEATURES_FILE);
            try {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(in, "UTF-8");
                for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                    if (type == XmlPullParser.START_TAG && "feature".equals(parser.getName())) {
                        sFeatures.put(parser.getAttributeValue(null, "name"), parser.getAttributeValue(null, "value"));
                    }
                }
            } finally {
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the web app unpacked at appBasePath (its www folder) in activity; args reach the page
     * as plus.runtime.arguments. The listener gets -1 with the main IWebview as soon as its view
     * exists, then 1 when the first page has loaded.
     */
    public static IApp startWebApp(Activity activity, String appBasePath, String args,
                                   IWebviewStateListener listener, IOnCreateSplashView splashView) {
        WebApp app = new WebApp(activity, appBasePath, args, new HashMap<String, String>(sFeatures));
        sApps.add(app);
        app.start(listener, splashView);
        return app;
    }

    /** Hands an event of the host activity to its web apps' listeners; true when one handled it. */
    public static boolean onActivityExecute(Activity activity, ISysEventListener.SysEventType type, Object args) {
        boolean handled = false;
        for (WebApp app : new ArrayList<WebApp>(sApps)) {
            if (app.activity == activity) {
                handled |= app.dispatch(type, args);
            }
        }
        return handled;
    }

    /** Closes the web apps of a host activity that goes away. */
    public static void stopWebApps(Activity activity) {
        for (WebApp app : new ArrayList<WebApp>(sApps)) {
            if (app.activity == activity) {
                app.close();
            }
        }
    }

    static void remove(WebApp app) {
        sApps.remove(app);
    }
}
