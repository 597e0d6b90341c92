/*
 * Reads system-wide memory figures from ActivityManager and reports used memory (total minus
 * available), either as a percentage of total or in whole megabytes. A separate method returns a
 * fixed zero.
 */
package com.BriteTor.tommsframework.memory;

import android.app.ActivityManager;
import android.content.Context;

/**
 * 调用系统 方法 获取内存使用情况
 * @ClassName:MemoryUtil
 */
public class MemoryUtil {

    /**
     * 获取默认的内存使用情况
     */
    public static float getDefaultMemoryUsage() {
        return 0f;
    }

    /**
     * 当前系统的内存使用情况
     * @param mContext
     * @param usePercentage true:百分比   false:MB
     */
    public static float getMemoryUsage(Context mContext, boolean usePercentage) {
        ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
        ((ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE))
                .getMemoryInfo(outInfo);
        if (usePercentage) {
            long memory = outInfo.totalMem - outInfo.availMem;
            // Multiplying by 100.0F first makes this float arithmetic, so 3 GB used of 4 GB gives
            // 75.0.
            float usePer = memory * 100.0F / outInfo.totalMem;
            return usePer;
        } else {
            long memory = outInfo.totalMem - outInfo.availMem;
            // The long division by 1048576 happens before conversion to float, so the fractional
            // megabyte is dropped: 1,572,864 used bytes gives 1.0, not 1.5.
            return memory / (1024 * 1024);
        }
    }
}
