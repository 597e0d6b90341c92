/*
 * Answers questions about this app's package, process and task state from PackageManager and
 * ActivityManager, and holds one piece of shared state for foreground tracking.
 * inRunningForeground is the only method here that writes backRungingForegroundTime. It checks
 * whether any process of this package is in the foreground and copies the result into
 * GlobalVarData. When it sees a change from foreground to background, as remembered by SimbaCache,
 * it records the time and posts AppBackRunningNotifiEvent. Lookups that fail return an empty
 * string, the package name or false instead of throwing.
 */
package cn.calnotra.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import cn.calnotra.activitys.event.AppBackRunningNotifiEvent;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.cache.SimbaCache;
import cn.calnotra.data.GlobalVarData;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 应用包、进程与前后台状态。
 */
public class PackUtils {

    /**
     * 应用最近一次转入后台的时间（毫秒），0 表示在前台或已处理过。
     */
    public static long backRungingForegroundTime = 0;

    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * 当前进程名，取不到时返回包名。
     */
    public static String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
            if (processes != null) {
                for (ActivityManager.RunningAppProcessInfo info : processes) {
                    // Matches by pid, so in an app with several processes each process gets its
                    // own name.
                    if (info.pid == pid) {
                        return info.processName;
                    }
                }
            }
        }
        return context.getPackageName();
    }

    /**
     * 栈顶 activity 的类名，取不到时返回空串。
     */
    public static String getTopActivity(Context context) {
        ComponentName top = getTopComponent(context);
        // Returns an empty string rather than null, so callers can compare with equals directly.
        return top == null ? "" : top.getClassName();
    }

    /**
     * 栈顶 activity 所在的包名，取不到时返回空串。
     */
    public static String getTopPackageName(Context context) {
        ComponentName top = getTopComponent(context);
        return top == null ? "" : top.getPackageName();
    }

    @SuppressWarnings("deprecation")
    private static ComponentName getTopComponent(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return null;
        }
        // Only the first task, the most recent, is requested. getRunningTasks is deprecated, and
        // newer platform releases return only the caller's own tasks, so other apps' activities
        // may not be visible.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty()) {
            return null;
        }
        return tasks.get(0).topActivity;
    }

    /**
     * 桌面（launcher）应用的包名。
     */
    public static String getLauncherPackageName(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        ResolveInfo res = context.getPackageManager().resolveActivity(intent, 0);
        if (res == null || res.activityInfo == null) {
            return "";
        }
        return res.activityInfo.packageName;
    }

    /**
     * 本应用是否有进程处于前台。
     */
    public static boolean isRunningForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            // The prefix match also counts sub-processes such as <package>:remote. Only
            // IMPORTANCE_FOREGROUND qualifies, so a process that is visible but not in the
            // foreground reads as background.
            if (info.processName != null && info.processName.startsWith(packageName)
                    && info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    /**
     * 有 activity 停止时调用：应用转入后台时记下时间、标记后台运行并发出显示常驻通知的事件；仍在前台时标记前台运行。
     */
    public static void inRunningForeground() {
        boolean foreground = isRunningForeground(SimbaApplication.mContext);
        // Updated on every call, whichever way the check goes.
        GlobalVarData.isForegroundRun = foreground;
        // Acts only on the change itself. When SimbaCache still says foreground, the flag is set
        // to false, so later calls while in the background post no further events and keep the
        // first timestamp.
        if (!foreground && SimbaCache.getInstance().isAppForegroundRunning()) {
            backRungingForegroundTime = System.currentTimeMillis();
            SimbaCache.getInstance().setAppForegroundRunning(false);
            EventBus.getDefault().post(new AppBackRunningNotifiEvent(true));
        }
    }

    /**
     * 名为 processName 的进程是否在运行。
     */
    public static boolean isProessRunning(Context context, String processName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null || processName == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                // Exact name match, unlike the prefix test in isRunningForeground; a null process
                // name gives false.
                if (processName.equals(info.processName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 手机上是否装有该包名的应用。
     */
    public static boolean hasPackageName(String packageName) {
        if (TextUtil.isEmpty(packageName)) {
            return false;
        }
        try {
            // Whether the app is installed is decided by whether this lookup throws
            // NameNotFoundException.
            SimbaApplication.mContext.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 打开该包名应用的启动页。
     */
    public static void jumpActivity(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // A package that is not installed or has no launcher activity gives null, and nothing is
        // started.
        if (intent == null) {
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
