/*
 * Offers static checks on text and lenient number parsing with caller-chosen fallbacks. The
 * patterns are compiled once into static fields and shared by every call. The getInt and getLong
 * methods trim before parsing, while isNumeric and isLongNumeric parse the raw string.
 * checkLoginIP combines the address pattern with getInt to range-check the port.
 */
package cn.calnotra.util;

import java.util.regex.Pattern;

/**
 * 文本校验与数字解析。
 */
public class RegexUtils {

    private static final Pattern NUMBERS = Pattern.compile("[0-9]+");
    /**
     * The trimmed input must be exactly 11 digits, the first of which is 1.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[0-9]{10}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    /** ip 或域名，可带端口，如 192.168.1.2:8080、im.example.com */
    private static final Pattern LOGIN_ADDR = Pattern.compile(
            "^(((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)|([A-Za-z0-9-]+\\.)+[A-Za-z]{2,}|localhost)(:\\d{1,5})?$");

    /** 密码最短长度 */
    public static final int PASSWORD_MIN_LENGTH = 6;
    /** 密码最长长度 */
    public static final int PASSWORD_MAX_LENGTH = 20;

    /**
     * 解析为 int，不能解析时返回 0。
     */
    public static int getInt(String str) {
        return getInt(str, 0);
    }

    /**
     * Input is trimmed first, so " 42 " gives 42; "4.2", "" and values outside the int range throw
     * NumberFormatException and fall back to defaultValue.
     */
    public static int getInt(String str, int defaultValue) {
        if (str == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(str.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * 解析为 long，不能解析时返回 0。
     */
    public static long getLong(String str) {
        return getLong(str, 0);
    }

    public static long getLong(String str, long defaultValue) {
        if (str == null) {
            return defaultValue;
        }
        try {
            return Long.parseLong(str.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * 是否为 int 范围内的整数（可带负号）。
     */
    public static boolean isNumeric(String str) {
        // Nothing is trimmed here, so " 12" is false while getInt(" 12") returns 12; "-5" is true,
        // and "2147483648" is false because it overflows int.
        if (TextUtil.isEmpty(str)) {
            return false;
        }
        try {
            Integer.parseInt(str);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * 是否为 long 范围内的整数（可带负号）。
     */
    public static boolean isLongNumeric(String str) {
        if (TextUtil.isEmpty(str)) {
            return false;
        }
        try {
            Long.parseLong(str);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * 是否全为数字（任意长度）。
     */
    public static boolean isNumbers(String str) {
        // Unlike isNumeric, there is no sign and no range limit: "007" and a 30-digit string pass,
        // and "-1" fails.
        return str != null && NUMBERS.matcher(str).matches();
    }

    /**
     * 去掉所有非数字字符；null 返回 null。
     */
    public static String removeNonNumber(String str) {
        if (str == null) {
            return null;
        }
        return str.replaceAll("[^0-9]", "");
    }

    /**
     * 11 位、1 开头的手机号。
     */
    public static boolean isMobileNum(String str) {
        return str != null && MOBILE.matcher(str.trim()).matches();
    }

    public static boolean checkEmail(String str) {
        return str != null && EMAIL.matcher(str.trim()).matches();
    }

    /**
     * 服务器地址：ip 或域名，可带端口（端口 1~65535）。
     */
    public static boolean checkLoginIP(String str) {
        // The pattern is matched on the trimmed text and allows up to five port digits, so a port
        // such as 70000 passes here and is rejected below.
        if (str == null || !LOGIN_ADDR.matcher(str.trim()).matches()) {
            return false;
        }
        int index = str.lastIndexOf(':');
        if (index > 0) {
            // The -1 default makes an unparseable port fail the port > 0 test.
            int port = getInt(str.substring(index + 1), -1);
            return port > 0 && port <= 65535;
        }
        return true;
    }

    /**
     * 不含空白字符时返回 true。
     */
    public static boolean checkSpace(String str) {
        // Any whitespace anywhere, including tabs and newlines, makes the result false, and null
        // is false.
        return str != null && !Pattern.compile("\\s").matcher(str).find();
    }

    /**
     * 密码长度 6~20 位。
     */
    public static boolean isPassWord(String str) {
        // Length counts UTF-16 chars and both bounds are inclusive: 6 and 20 pass, 5 and 21 fail.
        return str != null && str.length() >= PASSWORD_MIN_LENGTH && str.length() <= PASSWORD_MAX_LENGTH;
    }
}
