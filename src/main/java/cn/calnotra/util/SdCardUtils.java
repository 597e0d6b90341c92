/*
 * Reports whether external storage is mounted and, for isAvailable, whether it also has at least
 * 10,485,760 free bytes (10 × 1024 × 1024).
 */
package cn.calnotra.util;

import android.os.Environment;
import android.os.StatFs;

/**
 * SD 卡状态。
 */
public class SdCardUtils {

    /** 低于这个剩余空间（字节）视为不可用 */
    private static final long MIN_AVAILABLE_SIZE = 10L * 1024 * 1024;

    /**
     * 外部存储已挂载且可写。
     */
    public static boolean isSdCardExist() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 外部存储已挂载，且剩余空间不少于 10MB。
     */
    public static boolean isAvailable() {
        if (!isSdCardExist()) {
            return false;
        }
        try {
            // StatFs can throw IllegalArgumentException for a path it cannot stat, and that case
            // counts as unavailable.
            StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
            return stat.getAvailableBytes() >= MIN_AVAILABLE_SIZE;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        }
    }
}
