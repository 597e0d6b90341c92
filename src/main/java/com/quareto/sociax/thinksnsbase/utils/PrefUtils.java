package com.quareto.sociax.thinksnsbase.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The social module's settings, kept apart from the app's.
 */
public class PrefUtils {

    private static final String PREFS = "sociax_prefs";
    private static final String KEY_HOST = "host_address";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_MULTI_PROCESS);
    }

    public static void saveHostAddress(Context context, String host) {
        prefs(context).edit().putString(KEY_HOST, host).commit();
    }

    /**
     * The social server's address, or "error" while none was saved.
     */
    public static String getHostAddress(Context context) {
        return prefs(context).getString(KEY_HOST, "error");
    }
}
