// Stand-in for Xiaomi MiPush (com.xiaomi.mipush.sdk), a vendor push service that is not rebuilt:
// where the SDK's own log lines go: to the logger the app sets.
package com.xiaomi.mipush.sdk;

import android.content.Context;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;

public final class Logger {

    private static LoggerInterface logger;

    private Logger() {
    }

    public static void setLogger(Context context, LoggerInterface newLogger) {
        logger = newLogger;
    }

    /** The SDK's log file: this stand-in writes no file of its own. */
    public static void enablePushFileLog(Context context) {
    }

    static void log(String content) {
        if (logger != null) {
            logger.log(content);
        }
    }
}
