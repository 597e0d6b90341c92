// Stand-in for Xiaomi MiPush (com.xiaomi.mipush.sdk), a vendor push service that is not rebuilt:
// there is no push server here, so registration, aliases, pausing and accept times are only
// noted in the log, and no registration id ever arrives.
package com.xiaomi.mipush.sdk;

import android.app.NotificationManager;
import android.content.Context;

public final class MiPushClient {

    public static final String COMMAND_REGISTER = "register";

    private MiPushClient() {
    }

    public static void registerPush(Context context, String appId, String appKey) {
        Logger.log("registerPush appId=" + appId + " (no push service on this host)");
    }

    public static void unregisterPush(Context context) {
        Logger.log("unregisterPush");
    }

    public static void setAlias(Context context, String alias, String category) {
        Logger.log("setAlias " + alias);
    }

    public static void unsetAlias(Context context, String alias, String category) {
        Logger.log("unsetAlias " + alias);
    }

    public static void resumePush(Context context, String category) {
        Logger.log("resumePush");
    }

    public static void pausePush(Context context, String category) {
        Logger.log("pausePush");
    }

    public static void setAcceptTime(Context context, int startHour, int startMin, int endHour, int endMin,
                                     String category) {
        Logger.log("setAcceptTime " + startHour + ":" + startMin + "-" + endHour + ":" + endMin);
    }

    /** Clears the notifications this app has posted. */
    public static void clearNotification(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancelAll();
        }
    }
}
