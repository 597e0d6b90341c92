/*
 * Streams a file through an MD5 digest in 8 KB chunks and returns the hex text from
 * HashUtil.toHex, so the whole file is never held in memory. Any failure returns null.
 */
package cn.calnotra.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 计算文件内容的 MD5（32 位小写十六进制）。
 */
public class FileMd5Digest {

    /**
     * 文件不存在或读取失败时返回 null。
     */
    public static String getFileMD5(File file) {
        // A directory or a missing path returns null before any stream is opened.
        if (file == null || !file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            // The stream is still closed by the finally block after this return value is computed.
            return HashUtil.toHex(digest.digest());
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
