/*
 * Sets the launcher icon badge count through ShortcutBadger, on MIUI and a small set of device
 * makers only. The constructor and setOpen check the device on the shared thread pool. Until that
 * check finishes, open stays true and isMiUI false. sendBadgeNumber clamps the count, skips
 * repeats and picks the notification route on MIUI.
 */
package cn.calnotra.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;

import cn.calnotra.application.SimbaApplication;

import com.brameto.push.AndroidRomUtil;

import me.leolin.shortcutbadger.ShortcutBadger;

public class BadeNumberUtil {
    private static final String TAG = BadeNumberUtil.class.getName();

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile BadeNumberUtil instance = null;
    private boolean open = true;
    private String phoneSystem = "";
    boolean isMiUI = false;
    /**
     * Last clamped value actually sent. Inputs 120 and then 150 differ in preNum but both clamp to
     * 99, so only the first reaches the badger.
     */
    private int preSendNumber = -1;
    private int preNum = -1;

    boolean mIsSupportedBade = true;

    private BadeNumberUtil() {
        if (open) {
            SimbaApplication.simbaThreadpool.execute(() -> {
                open = validateOpen();
            });
        }
    }

    public static BadeNumberUtil getInstance() {
        if (instance == null) {
            synchronized (BadeNumberUtil.class) {
                if (instance == null) {
                    instance = new BadeNumberUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Also sets isMiUI as a side effect, so the MIUI route is chosen only after this has run.
     */
    private boolean validateOpen() {
        isMiUI = AndroidRomUtil.isMIUI();
        return isMiUI || Build.MANUFACTURER.equalsIgnoreCase("samsung")
                || Build.MANUFACTURER.toLowerCase().contains("sony")
                || Build.MANUFACTURER.equalsIgnoreCase("HUAWEI")
                || Build.MANUFACTURER.equalsIgnoreCase("VIVO");

    }

    /**
     * Turning off takes effect at once. Turning on is checked again in the background and may fall
     * back to false on other devices.
     */
    public void setOpen(boolean bool) {
        open = bool;

        if (open) {
            SimbaApplication.simbaThreadpool.execute(() -> {
                synchronized (BadeNumberUtil.class) {
                    if (open) {
                        open = validateOpen();
                    }
                }
            });
        }
    }

    public void sendBadgeNumber(int numInt) {
        if (!open) {
            return;
        }
        if (numInt == preNum) {
            return;
        }
        preNum = numInt;

        try {
            // Limits the badge to 0..99, for example -5 becomes 0 and 120 becomes 99.
            int max = Math.max(0, Math.min(numInt, 99));

            if (preSendNumber != max) {
                // Updated before sending, so a value whose send throws is not retried until the
                // count changes. Exceptions and errors from the badger are swallowed.
                preSendNumber = max;

                if (isMiUI) {
                    sendToXiaoMi(max);
                } else {
                    ShortcutBadger.applyCount(SimbaApplication.mContext, max);
                }
            }
        } catch (Exception e) {
        } catch (Error error) {
        }
    }


    public void resetBadgeNumber() {
        // Does nothing while badges are off.
        if (open) {
            // Cleared so the same count is not dropped by preNum or preSendNumber after a reset.
            preNum = -1;
            preSendNumber = -1;
            ShortcutBadger.removeCount(SimbaApplication.mContext);
        }
    }

    /**
     * Attaches the count to a freshly built empty notification through ShortcutBadger.
     */
    private void sendToXiaoMi(int number) {
        NotificationManager mNotificationManager = (NotificationManager) SimbaApplication.mContext
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification localNotification = (new Notification.Builder(SimbaApplication.mContext)).build();

        ShortcutBadger.applyNotification(SimbaApplication.mContext, localNotification, number);
    }

    /**
     * 获取启动 Activity 的类名
     *
     * @param context
     * @return
     */
    protected static String getLauncherClassName(Context context) {

        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setPackage(context.getPackageName());
        intent.addCategory(Intent.CATEGORY_LAUNCHER);

        // The lookup is first limited to activities matching with the default category, then
        // retried without flags.
        ResolveInfo resolveInfo = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (resolveInfo == null) {
            resolveInfo = pm.resolveActivity(intent, 0);
        }

        return resolveInfo.activityInfo.name;
    }


    /**
     * On MIUI the count goes on the caller's notification without checking open or updating
     * preNum. Elsewhere it takes the normal deduplicated path.
     */
    public void sendToXiaoMi(Notification localNotification, int number) {
        if (isMiUI) {
            ShortcutBadger.applyNotification(SimbaApplication.mContext, localNotification, number);
        } else {
            sendBadgeNumber(number);
        }
    }
}
