/*
 * Answers questions about the current network from the active NetworkInfo that ConnectivityManager
 * reports, and opens the system wireless settings. Every query goes through getActiveNetworkInfo,
 * so a null context or a missing service reads as no network instead of throwing. Two numbering
 * schemes are in use: netWorkAvailable returns the NETWORK_* codes and getNetWorkClass returns the
 * NETWORK_CLASS_* codes. The two share 0 for no network but differ elsewhere; 2 is mobile in one
 * and 4G in the other.
 */
package cn.calnotra.util;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * 网络状态工具。
 */
public class NetWorkUtils {

    /** netWorkAvailable 的返回值：无网络 */
    public static final int NETWORK_NONE = 0;
    /** netWorkAvailable 的返回值：WIFI */
    public static final int NETWORK_WIFI = 1;
    /** netWorkAvailable 的返回值：移动网络 */
    public static final int NETWORK_MOBILE = 2;

    /** getNetWorkClass 的返回值 */
    public static final int NETWORK_CLASS_UNKNOWN = 0;
    public static final int NETWORK_CLASS_WIFI = 1;
    public static final int NETWORK_CLASS_4G = 2;
    public static final int NETWORK_CLASS_3G = 3;
    public static final int NETWORK_CLASS_2G = 4;

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /**
     * 是否有已连接的网络。
     */
    public static boolean isAvailable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // A network that is still connecting, or is suspended, counts as unavailable.
        return info != null && info.isConnected();
    }

    /**
     * 0 无网络，1 WIFI，2 移动网络（其余连接类型也按移动网络算）。
     */
    public static int netWorkAvailable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        // Any connected type other than WIFI, Ethernet or Bluetooth tethering included, reports
        // NETWORK_MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORK_WIFI : NETWORK_MOBILE;
    }

    public static boolean isWifiNetWork(Context context) {
        return netWorkAvailable(context) == NETWORK_WIFI;
    }

    public static boolean isMobileNetWork(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // Stricter than netWorkAvailable: only TYPE_MOBILE counts, so on Ethernet netWorkAvailable
        // gives 2 while this returns false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * 网络档次：0 未知或无网络，1 WIFI，2 4G，3 3G，4 2G。
     */
    public static int getNetWorkClass(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info == null || !info.isConnected()) {
            return NETWORK_CLASS_UNKNOWN;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NETWORK_CLASS_WIFI;
        }
        // The radio subtype decides the class; for example HSPA gives 3 and LTE gives 2. Subtypes
        // not listed, including newer ones and NETWORK_TYPE_UNKNOWN on non-cellular links, fall
        // through to 0.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NETWORK_CLASS_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return NETWORK_CLASS_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NETWORK_CLASS_4G;
            default:
                return NETWORK_CLASS_UNKNOWN;
        }
    }

    /**
     * 打开系统的网络设置。
     */
    public static void settingNetWork(Context context) {
        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Unlike the queries, this method does not handle a null context. NEW_TASK lets an
        // application or service context start the settings screen.
        context.startActivity(intent);
    }
}
