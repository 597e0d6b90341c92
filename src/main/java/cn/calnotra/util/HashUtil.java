/*
 * Computes MD5 digests of text and writes them as lowercase hex. A digest step and a hex step do
 * the work, and other classes in the package can call both.
 */
package cn.calnotra.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 摘要工具：32 位小写十六进制的 MD5。
 */
public class HashUtil {

    /**
     * 字符集为空时用默认字符集取字节。
     */
    public static String toMD5(String source, String charset) {
        if (source == null) {
            return null;
        }
        return toHex(digest("MD5", Base64.getBytes(source, charset)));
    }

    static byte[] digest(String algorithm, byte[] bytes) {
        try {
            return MessageDigest.getInstance(algorithm).digest(bytes);
        } catch (NoSuchAlgorithmException e) {
            // Turns the checked exception for an unknown algorithm name into an unchecked one.
            throw new IllegalStateException(e);
        }
    }

    static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Writes the high nibble, then the low nibble, each as one lowercase hex digit. 0x0A
            // gives "0a", and -1 (0xFF) gives "ff" because the mask drops the sign bits.
            sb.append(Character.forDigit((b >> 4) & 0xf, 16));
            sb.append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
