/*
 * Names the vendor system the phone runs, working it out on the first check and caching it in
 * sName. detect tries vendor version properties in a fixed order, then a FLYME mark in
 * Build.DISPLAY, and finally falls back to the upper-cased manufacturer.
 */
package com.brameto.push;

import android.os.Build;
import android.text.TextUtils;

/**
 * Which vendor's system the phone runs, told by the vendor's own system properties (or else the
 * build's display name and manufacturer). Worked out once.
 */
public class RomUtil {

    public static final String ROM_MIUI = "MIUI";
    public static final String ROM_EMUI = "EMUI";
    public static final String ROM_FLYME = "FLYME";
    public static final String ROM_OPPO = "OPPO";
    public static final String ROM_SMARTISAN = "SMARTISAN";
    public static final String ROM_VIVO = "VIVO";

    private static final String KEY_VERSION_MIUI = "ro.miui.ui.version.name";
    private static final String KEY_VERSION_EMUI = "ro.build.version.emui";
    private static final String KEY_VERSION_OPPO = "ro.build.version.opporom";
    private static final String KEY_VERSION_SMARTISAN = "ro.smartisan.version";
    private static final String KEY_VERSION_VIVO = "ro.vivo.os.version";

    /**
     * Cached result; it may be a manufacturer name or empty rather than one of the ROM_ constants.
     */
    private static String sName;

    public static boolean isMiui() {
        return check(ROM_MIUI);
    }

    public static boolean isSmartisan() {
        return check(ROM_SMARTISAN);
    }

    public static boolean check(String rom) {
        // Not locked, so first calls on several threads may each run detect.
        if (sName == null) {
            sName = detect();
        }
        return sName.equals(rom);
    }

    private static String detect() {
        // The first property found wins, so a phone reporting several is named by the earliest in
        // this order.
        if (hasProp(KEY_VERSION_MIUI)) {
            return ROM_MIUI;
        }
        if (hasProp(KEY_VERSION_EMUI)) {
            return ROM_EMUI;
        }
        if (hasProp(KEY_VERSION_OPPO)) {
            return ROM_OPPO;
        }
        if (hasProp(KEY_VERSION_VIVO)) {
            return ROM_VIVO;
        }
        if (hasProp(KEY_VERSION_SMARTISAN)) {
            return ROM_SMARTISAN;
        }
        String display = Build.DISPLAY == null ? "" : Build.DISPLAY.toUpperCase();
        if (display.contains(ROM_FLYME)) {
            return ROM_FLYME;
        }
        // With no property and no FLYME mark, a manufacturer "acme" gives "ACME", and check
        // compares that with the given name.
        return Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toUpperCase();
    }

    private static boolean hasProp(String name) {
        // A property counts as present only when its value is non-empty.
        return !TextUtils.isEmpty(AndroidRomUtil.getSystemProperty(name));
    }
}
