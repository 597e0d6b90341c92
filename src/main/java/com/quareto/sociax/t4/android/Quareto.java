package com.quareto.sociax.t4.android;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quareto.sociax.api.Api;
import com.quareto.sociax.db.WeiboDraftSqlHelper;
import com.quareto.sociax.loginUtil.LoginSnsUtil;
import com.quareto.sociax.t4.model.ModelUser;
import com.quareto.sociax.t4.service.SnsService;
import com.quareto.sociax.thinksnsbase.base.BaseApplication;
import com.quareto.sociax.thinksnsbase.network.ApiHttpClient;

import java.util.ArrayList;
import java.util.List;

import dataInterface.ImageLoaderI;
import dataInterface.ShareInterface;
import dataInterface.SimbaShareTool;

/**
 * The social module (the colleague circle): its host application, the signed-in user, the
 * social server's address and what the app lends it (image loading, sharing, its messenger
 * service). It runs in the app's sns process.
 */
public class Quareto extends BaseApplication {

    private static Quareto instance;
    private static ModelUser my;
    private static ImageLoaderI imageLoaderUtil;
    private static final List<Activity> activities = new ArrayList<Activity>();

    /** The app's service that answers the module's questions across processes. */
    public Class<?> simbaMessengerService;
    public ShareInterface shareTool;
    public SimbaShareTool simbaShareTool;

    /** The social server, host[:port] without the protocol; empty until signed in. */
    public String myHost;
    public String imToken;
    public String myLocalPicUrl;
    public String myLocalSign;
    public long[] enterIdArray;

    public static synchronized Quareto getInstance() {
        if (instance == null) {
            instance = new Quareto();
        }
        return instance;
    }

    public static void setApplication(Application app) {
        application = app;
    }

    /**
     * The host application; found through the framework when the app didn't set it (its sns
     * process set-up didn't run).
     */
    public static Context getContext() {
        if (application == null) {
            try {
                application = (Application) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return application;
    }

    /**
     * Keeps track of the module's screens, so that signing out can close them.
     */
    public void onCreate() {
        ((Application) getContext()).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                if (activity instanceof QuaretoAbscractActivity) {
                    activities.add(activity);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }
        });
    }

    /**
     * Points the module at the social server host (without protocol).
     */
    public void init(String host) {
        ApiHttpClient.HOST = host;
    }

    public static ModelUser getMy() {
        return my;
    }

    public static void setMy(ModelUser user) {
        my = user;
    }

    public static void setImageLoaderUtil(ImageLoaderI util) {
        imageLoaderUtil = util;
    }

    public static ImageLoaderI getImageLoaderUtil() {
        return imageLoaderUtil;
    }

    public static WeiboDraftSqlHelper getWeiboDraftSQL() {
        return WeiboDraftSqlHelper.getInstance(getContext());
    }

    public Api.Message getMessages() {
        return new Api.Message();
    }

    /**
     * Asks the app for the user's enterprises, which the server scopes the circle by.
     */
    public void updateEnterIdsFromSimba() {
        LoginSnsUtil.getInstance().getEnterIds();
    }

    public void startService(Context context) {
        context.startService(new Intent(context, SnsService.class));
    }

    public void stopService(Context context) {
        context.stopService(new Intent(context, SnsService.class));
    }

    /**
     * Forgets the signed-in user and the server, so the next start signs in anew.
     */
    public void loginOut() {
        my = null;
        myHost = null;
        imToken = null;
        ApiHttpClient.TOKEN = "";
    }

    public static void clearAllActivity() {
        for (Activity activity : new ArrayList<Activity>(activities)) {
            activity.finish();
        }
        activities.clear();
    }
}
