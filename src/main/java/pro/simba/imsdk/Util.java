/*
 * Static time, formatting, MD5 and version helpers implemented natively. This class loads no
 * library itself, so Runtime must be initialized first or calls fail with UnsatisfiedLinkError.
 */
package pro.simba.imsdk;

public final class Util {
    public static native long getNowTimeMilliseconds();

    public static native long getNowTimeSeconds();

    public static native long getNowTimeMicroseconds();

    public static native String formatTime(long time, String format);

    public static native String encryptMD5(byte array[], boolean toHex);

    public static native String encryptMD5(String s, boolean toHex);

    public static native String getSdkVersion();
}
