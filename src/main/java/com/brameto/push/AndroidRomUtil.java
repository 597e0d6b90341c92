/*
 * Detects the device's system UI family and exposes basic build facts. isEMUI decides once per
 * process, from the installed version of the "com.huawei.hwid" package and from the EMUI version
 * system property read by getEmuiVersion, and caches the answer in a static field. isMIUI looks
 * for any of three MIUI property keys, and isFlyme delegates to RomUtil. The remaining methods
 * return Build fields or run the getprop shell command for an arbitrary property.
 */
package com.brameto.push;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.apkfuns.logutils.LogUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

@SuppressWarnings("deprecation")
public class AndroidRomUtil {

    private static final String KEY_MIUI_VERSION_CODE = "ro.miui.ui.version.code";
    private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";
    private static final String KEY_MIUI_INTERNAL_STORAGE = "ro.miui.internal.storage";

    private static final String KEY_EMUI_VERSION_CODE = "ro.build.version.emui";
    private static final String KEY_EMUI_VERSION_API_LEVEL = "ro.build.hw_emui_api_level";

    /**
     * Tri-state cache for isEMUI: 0 means not yet decided, 1 means EMUI and -1 means not EMUI;
     * once it is non-zero, isEMUI returns without querying anything.
     */
    private static int emuiInt = 0;

    /**
     * 保证只判断一次
     */
    public static boolean isEMUI(Context context) {
        if (emuiInt == 1) {
            return true;
        } else if (emuiInt == -1) {
            return false;
        } else {
            try {
                int result = 0;
                PackageManager packageManager = context.getPackageManager();
                PackageInfo packageInfo = null;
                try {
                    packageInfo = packageManager.getPackageInfo("com.huawei.hwid", 0);
                    // If the package is missing, NameNotFoundException leaves result at 0, so the
                    // decision then rests only on the version property.
                    result = packageInfo == null ? 0 : packageInfo.versionCode;
                } catch (PackageManager.NameNotFoundException e) {
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String emuiVersion = getEmuiVersion();
                LogUtils.i(String.format("emuiVersion = %s,result = %s", emuiVersion, result));
                // A version code above this threshold is enough on its own; otherwise the property
                // must be non-empty and pass compareEmuiVersion, or the negative answer is cached.
                if (result > 20401300) {
                    emuiInt = 1;
                } else if (TextUtils.isEmpty(emuiVersion) || !compareEmuiVersion(emuiVersion)) {
                    emuiInt = -1;
                } else {
                    emuiInt = 1;
                }
                return emuiInt == 1;
            } catch (Exception e) {
                // Any failure, including a NumberFormatException from compareEmuiVersion, caches
                // -1, so later calls also return false without retrying.
                emuiInt = -1;
                e.printStackTrace();
                return false;
            }
        }
    }

    private static boolean compareEmuiVersion(String emuiVersion) {
        // Only the text after the first underscore is parsed; a value without an underscore counts
        // as below 5.1.
        if (emuiVersion.indexOf("_") != -1) {
            String version = emuiVersion.substring(emuiVersion.indexOf("_") + 1);
            String[] parts = version.split("\\.");
            if (parts.length > 2) {
                version = parts[0] + "." + parts[1];
            }
            // Only the first two components are kept, so "5.1.1" is read as 5.1. A suffix that is
            // still not a plain number throws NumberFormatException, and isEMUI catches it.
            double f = Double.valueOf(version);
            // For example, "X_8.0.0" gives "8.0", and 8.0 >= 5.1 returns true. The float literal
            // widens to a double just under 5.1, so an exact "5.1" also passes.
            if (f >= 5.1f) {
                return true;
            }
        }
        return false;
    }


    /**
     * 获取emui版本号
     */
    public static String getEmuiVersion() {
        String emuiVerion = "";
        Class<?>[] classes = new Class<?>[]{String.class};
        Object[] objects = new Object[]{"ro.build.version.emui"};
        String version = "";
        try {
            // SystemProperties.get(String) is reached through reflection; the call is static, so
            // the receiver passed to invoke is not used.
            Class clz = Class.forName("android.os.SystemProperties");
            Method get = clz.getDeclaredMethod("get", classes);
            version = (String) get.invoke(clz, objects);
            LogUtils.i("get EMUI version is:" + version);
            if (!TextUtils.isEmpty(version))
                return version;
        } catch (ClassNotFoundException e) {
            LogUtils.v(" getEmuiVersion wrong, ClassNotFoundException");
        } catch (LinkageError e) {
            LogUtils.v(" getEmuiVersion wrong, LinkageError");
        } catch (NoSuchMethodException e) {
            LogUtils.v(" getEmuiVersion wrong, NoSuchMethodException");
        } catch (NullPointerException e) {
            LogUtils.v(" getEmuiVersion wrong, NullPointerException");
        } catch (Exception e) {
            LogUtils.v(" getEmuiVersion wrong");
        }
        // Every failure path, and an empty property, ends here with an empty string, which isEMUI
        // treats as not EMUI.
        return emuiVerion;
    }

    public static String getSystemProperty(String propName) {
        String line;
        BufferedReader input = null;
        try {
            // Runs getprop in a child process and keeps only the first output line, which is null
            // if the command printed nothing.
            java.lang.Process p = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
            input.close();
        } catch (IOException ex) {
            LogUtils.e("Unable to read sysprop %s" + propName, ex);
            // An IOException yields null; the finally block still runs and closes the reader if it
            // was opened.
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    LogUtils.e("Exception while closing InputStream%s", e);
                }
            }
        }
        return line;
    }

    public static boolean isMIUI() {
        try {
            final BuildProperties prop = BuildProperties.newInstance();
            // True if any one of the three MIUI keys has a value.
            return prop.getProperty(KEY_MIUI_VERSION_CODE, null) != null
                    || prop.getProperty(KEY_MIUI_VERSION_NAME, null) != null
                    || prop.getProperty(KEY_MIUI_INTERNAL_STORAGE, null) != null;
        } catch (IOException e) {
            // Used only when the build properties cannot be read.
            return RomUtil.check("MIUI");
        }
    }

    public static boolean isFlyme() {
        return RomUtil.check("FLYME");
    }

    /**
     * 获取Android系统版本号
     */
    public static int getAndroidSysIntVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String getAndroidSysStringVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 获取手机品牌和型号
     */
    public static String getMobileBrand() {
        return Build.BRAND + "  " + Build.MODEL;
    }
}
