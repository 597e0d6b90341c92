// Stand-in for the DCloud H5+ runtime (io.dcloud), a vendor host for packaged web apps that is not
// rebuilt: the host activity's entry to the runtime. onCreate starts the core (the host's status
// listener hears onCoreReady, then onCoreInitEnd, once the main thread is free), the activity's
// events go to its web apps' listeners, onStop ends the core and its apps.
package io.dcloud;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import io.dcloud.common.DHInterface.ICore;
import io.dcloud.common.DHInterface.IOnCreateSplashView;
import io.dcloud.common.DHInterface.ISysEventListener;
import io.dcloud.feature.internal.sdk.SDK;

public class EntryProxy {

    private static EntryProxy sInstance;

    private final ICore.ICoreStatusListener mListener;
    private final Context mContext;
    private final ICore mCore = new ICore() {
        @Override
        public Context obtainContext() {
            return mContext;
        }
    };

    private EntryProxy(Context context, ICore.ICoreStatusListener listener) {
        mContext = context.getApplicationContext();
        mListener = listener;
    }

    /** The running runtime, or null before init and after onStop. */
    public static EntryProxy getInstnace() {
        return sInstance;
    }

    public static EntryProxy init(Activity activity, ICore.ICoreStatusListener listener) {
        sInstance = new EntryProxy(activity, listener);
        return sInstance;
    }

    public void onCreate(Activity activity, Bundle savedInstanceState, SDK.IntegratedMode mode, IOnCreateSplashView splashView) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onCoreReady(mCore);
                    mListener.onCoreInitEnd(mCore);
                }
            }
        });
    }

    public boolean onActivityExecute(Activity activity, ISysEventListener.SysEventType type, Object args) {
        return SDK.onActivityExecute(activity, type, args);
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }

    public void onConfigurationChanged(Activity activity, int orientation) {
    }

    public void onStop(Activity activity) {
        SDK.stopWebApps(activity);
        if (mListener != null) {
            mListener.onCoreStop();
        }
        if (sInstance == this) {
            sInstance = null;
        }
    }
}
