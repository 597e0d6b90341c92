/*
 * Reads this app's installed versionCode from the package manager through the application-wide
 * context, and gives 0 when the lookup fails.
 */
package cn.calnotra.util;

import android.content.pm.PackageManager;

import cn.calnotra.application.SimbaApplication;

/**
 * 版本相关的记录。
 */
public class NewVersionFunctionSharePrefs {

    /**
     * 当前安装版本的 versionCode，取不到时为 0。
     */
    public static int getCurrentVersionCode() {
        try {
            return SimbaApplication.mContext.getPackageManager()
                    .getPackageInfo(SimbaApplication.mContext.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
