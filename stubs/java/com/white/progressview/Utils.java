// Stand-in for the helper class com.white.progressview.Utils, which the published progressview
// library does not hold: keeps, per key (a version name), the time a reminder was last shown, in
// the app's shared preferences.
package com.white.progressview;

import android.content.Context;
import android.content.SharedPreferences;

public final class Utils {

    private static final String PREFS = "com.white.progressview.interval";

    private Utils() {
    }

    public static long getInterval(Context context, String key, long defValue) {
        return prefs(context).getLong(String.valueOf(key), defValue);
    }

    public static void setInterval(Context context, String key, long value) {
        prefs(context).edit().putLong(String.valueOf(key), value).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
