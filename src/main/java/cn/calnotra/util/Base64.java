/*
 * Wraps Android's Base64 codec. The string overloads first turn text into bytes with a named
 * charset, using the platform default when the name is empty or unsupported, and then encode
 * without line breaks. The byte-array overloads pass the caller's flags straight through.
 */
package cn.calnotra.util;

import java.io.UnsupportedEncodingException;

/**
 * Base64 编码（不换行），文本按给定字符集取字节，字符集为空时用默认字符集。
 */
public class Base64 {

    public static final int NO_WRAP = android.util.Base64.NO_WRAP;

    public static String encode(String source) {
        return encode(source, null);
    }

    public static String encode(String source, String charset) {
        if (source == null) {
            // A null source gives an empty string instead of throwing.
            return "";
        }
        return new String(android.util.Base64.encode(getBytes(source, charset), NO_WRAP));
    }

    public static byte[] encode(byte[] input, int flags) {
        return android.util.Base64.encode(input, flags);
    }

    public static byte[] decode(String base64Str, int flags) {
        return android.util.Base64.decode(base64Str, flags);
    }

    static byte[] getBytes(String source, String charset) {
        if (!TextUtil.isEmpty(charset)) {
            try {
                return source.getBytes(charset);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return source.getBytes();
    }
}
