/*
 * Runs an H5+ web app inside tab id 8. onViewCreated reads the arguments, then either reuses the
 * running EntryProxy or creates a new one, and both paths end in startApp. startApp either opens
 * the app from a fixed local folder or lets PlusAppLoad choose between downloading and starting
 * it. createApp passes the account token and enterprise id to the app and moves its main view into
 * appLayout. Resume, pause and destroy are forwarded to the proxy.
 */
package cn.calnotra.activitys.fragment.main;

import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.plusapp.PlusAppLoad;
import cn.calnotra.activitys.plusapp.SimbaPlusCoreListener;
import cn.calnotra.activitys.plusapp.download.SimbaPlusDownLoadActivity;
import cn.calnotra.activitys.plusapp.event.CreatePlusAppEvent;
import cn.calnotra.application.SimbaConfiguration;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.util.TextUtil;

import io.dcloud.EntryProxy;
import io.dcloud.common.DHInterface.IApp;
import io.dcloud.common.DHInterface.IOnCreateSplashView;
import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.feature.internal.sdk.SDK;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * The H5+ tab: runs the configured H5+ web app (MainActivity passes url, appId, verson and
 * update as arguments) inside the tab. With update set, the installed copy is checked against
 * the version first and, when missing or older, downloaded through SimbaPlusDownLoadActivity.
 * MainOncePlusActivity forwards its key, menu and result events to mEntryProxy.
 */
public class H5PlusFragment extends BaseMainFragment {

    public static final String TAG = "H5PLUS";

    public EntryProxy mEntryProxy;
    /**
     * The running web app: null before createApp and again after the app stops, which lets
     * reCheckAppRunning start it anew.
     */
    private IApp app;
    private FrameLayout appLayout;
    private String url;
    private String appId;
    private String version;
    /**
     * Stays true when the arguments lack the key, so the version check runs unless it is turned
     * off explicitly.
     */
    private boolean update = true;
    /**
     * Becomes true when a proxy already exists or when CreatePlusAppEvent arrives;
     * reCheckAppRunning does nothing until then.
     */
    private boolean coreReady = false;

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_h5plus, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initComponent(view);
        initEvent();

        Bundle args = getArguments();
        if (args != null) {
            url = args.getString("url");
            appId = args.getString("appId");
            // The version is read under the key "verson"; a sender that uses "version" leaves it
            // null.
            version = args.getString("verson");
            update = args.getBoolean("update", true);
        }

        // Reuse the running H5+ core; a new one reports its end of init with CreatePlusAppEvent.
        mEntryProxy = EntryProxy.getInstnace();
        if (mEntryProxy == null) {
            mEntryProxy = EntryProxy.init(getActivity(), new SimbaPlusCoreListener());
            mEntryProxy.onCreate(getActivity(), savedInstanceState, SDK.IntegratedMode.WEBAPP, null);
        } else {
            // An existing core counts as ready at once, so the app starts here without waiting for
            // the event.
            coreReady = true;
            startApp();
        }
    }

    @Override
    protected void initComponent(View view) {
        fragmentid = 8;
        super.initComponent(view);
        appLayout = (FrameLayout) view.findViewById(R.id.app_layout);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CreatePlusAppEvent event) {
        coreReady = true;
        startApp();
    }

    /**
     * Called when the tab is shown again: an app that stopped is started anew.
     */
    public void reCheckAppRunning() {
        if (app == null && coreReady) {
            startApp();
        }
    }

    private void startApp() {
        // Without an appId there is nothing to open, and a detached fragment has no activity to
        // start in, so both cases return with no effect.
        if (TextUtil.isEmpty(appId) || getActivity() == null) {
            return;
        }
        if (!update) {
            // Without update the app opens from the external-storage folder
            // DEFAULT_BASE_PATH/PlusApps/appId; for example, appId "abc" gives
            // <storage>/<DEFAULT_BASE_PATH>/PlusApps/abc.
            createApp(Environment.getExternalStorageDirectory() + "/" + SimbaConfiguration.DEFAULT_BASE_PATH + "/PlusApps/" + appId);
            return;
        }
        // PlusAppLoad either calls loadApp, which opens the download screen, or calls
        // startH5PlusApp with the installed path.
        PlusAppLoad.checkAppExists(appId, version, url, new PlusAppLoad.ICheckAppListener() {
            @Override
            public void loadApp() {
                SimbaPlusDownLoadActivity.startSimbaPlusDownLoadActivity(getActivity(), url, appId, version, null);
            }

            @Override
            public void startH5PlusApp(String basePath) {
                createApp(basePath);
            }
        });
    }

    private void createApp(String appPath) {
        if (getActivity() == null) {
            return;
        }
        JSONObject json = new JSONObject();
        // The token is added only when an account exists. A failure while filling the JSON is
        // printed, and the app still starts with whatever was added.
        try {
            if (GlobalVarData.getInstance().getAccount() != null) {
                json.put("token", GlobalVarData.getInstance().getAccount().getToken());
            }
            json.put("enterId", GlobalVarData.getInstance().getCurrentEnterId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Type -1 moves the web app's main view into appLayout; type 1 makes it visible.
        app = SDK.startWebApp(getActivity(), appPath, json.toString(), (pType, pArgs) -> {
            switch (pType) {
                case -1:
                    View view = ((IWebview) pArgs).obtainApp().obtainWebAppRootView().obtainMainView();
                    // A view that still has a parent would make addView throw, so it is detached
                    // first; index 0 places it beneath any other children of appLayout.
                    if (view.getParent() != null) {
                        ((ViewGroup) view.getParent()).removeView(view);
                    }
                    appLayout.addView(view, 0);
                    break;
                case 1:
                    app.obtainWebAppRootView().obtainMainView().setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
            return null;
        }, (IOnCreateSplashView) getActivity());
        // Only a started app gets the status listener that removes its view when it stops.
        if (app != null) {
            app.setIAppStatusListener(new IApp.IAppStatusListener() {
                @Override
                public void onStart() {
                }

                @Override
                public String onStoped(boolean arg0, String arg1) {
                    return null;
                }

                @Override
                public void onPause(IApp arg0, IApp arg1) {
                }

                @Override
                public boolean onStop() {
                    // When the app stops, its view leaves the tab and app is cleared, so
                    // reCheckAppRunning starts it again the next time the tab is shown.
                    appLayout.removeView(app.obtainWebAppRootView().obtainMainView());
                    app = null;
                    return false;
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mEntryProxy != null) {
            mEntryProxy.onResume(getActivity());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mEntryProxy != null) {
            mEntryProxy.onPause(getActivity());
        }
    }

    @Override
    public void onDestroy() {
        if (mEntryProxy != null) {
            mEntryProxy.onStop(getActivity());
        }
        super.onDestroy();
    }
}
