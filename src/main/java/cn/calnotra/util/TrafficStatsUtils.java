/*
 * Stores the app uid's cumulative received and transmitted byte counts in SharePrefs under
 * KEY_TRAFFIC_RX and KEY_TRAFFIC_TX.
 */
package cn.calnotra.util;

import android.content.Context;
import android.net.TrafficStats;

/**
 * 流量统计：登录、退出时记下本应用当前的收发字节数，作为之后统计的起点。
 */
public class TrafficStatsUtils {

    public static final String KEY_TRAFFIC_RX = "traffic_rx_bytes";
    public static final String KEY_TRAFFIC_TX = "traffic_tx_bytes";

    public static void initTraffic(Context context) {
        int uid = context.getApplicationInfo().uid;
        // TrafficStats returns UNSUPPORTED (-1) on devices without per-uid counters, so Math.max
        // stores 0 in that case.
        SharePrefs.set(context, KEY_TRAFFIC_RX, Math.max(TrafficStats.getUidRxBytes(uid), 0));
        SharePrefs.set(context, KEY_TRAFFIC_TX, Math.max(TrafficStats.getUidTxBytes(uid), 0));
    }
}
