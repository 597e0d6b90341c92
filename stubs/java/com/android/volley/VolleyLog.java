/*
 * Stand-in for the modified Volley library that the app's Thrift client (com.android.volley.thrift)
 * builds on: debug logging under the tag "Volley".
 */
package com.android.volley;

import android.util.Log;

public class VolleyLog {

    public static String TAG = "Volley";

    public static void v(String format, Object... args) {
        Log.v(TAG, build(format, args));
    }

    public static void d(String format, Object... args) {
        Log.d(TAG, build(format, args));
    }

    public static void e(String format, Object... args) {
        Log.e(TAG, build(format, args));
    }

    private static String build(String format, Object... args) {
        return args == null || args.length == 0 ? format : format + " " + java.util.Arrays.toString(args);
    }
}
