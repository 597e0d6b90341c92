package com.example.basemoudle.library.internal;

/**
 * Holds the log tag; warnDeprecation's empty body does nothing.
 */
public class Utils {

    static final String LOG_TAG = "PullToRefresh";

    public static void warnDeprecation(String depreacted, String replacement) {
    }

}
