package cn.calnotra.util;

import java.io.File;

/**
 * MD5 工具，结果为 32 位小写十六进制。
 */
public class MD5Util {

    /**
     * 文本按 UTF-8 取字节后求 MD5；null 返回 null。
     */
    public static String generate(String source) {
        return HashUtil.toMD5(source, "UTF-8");
    }

    /**
     * 文件内容的 MD5，读取失败返回 null。
     */
    public static String getFileMD5String(File file) {
        return FileMd5Digest.getFileMD5(file);
    }
}
