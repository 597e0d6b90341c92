package com.quareto.sociax.thinksnsbase.base;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The social module's application object: the host application it runs in and the services it
 * shares with it. The app sets it up in its sns process.
 */
public class BaseApplication {

    /** Name of the folder the module caches its files under. */
    public static String cacheDirName;

    protected static BaseApplication insetance;
    protected static Application application;

    public ImageLoader mImageLoader;

    protected BaseApplication() {
        insetance = this;
    }

    public static BaseApplication getInsetance() {
        return insetance;
    }

    public static Application getApplication() {
        return application;
    }
}
