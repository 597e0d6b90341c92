/*
 * Forwards the network-availability check unchanged to NetWorkUtils.isAvailable.
 */
package cn.calnotra.util;

import android.content.Context;

/**
 * 电话与网络相关的判断。
 */
public class TelephoneUtil {

    /**
     * 当前是否有可用的网络连接。
     */
    public static boolean isNetworkAvailable(Context context) {
        return NetWorkUtils.isAvailable(context);
    }
}
