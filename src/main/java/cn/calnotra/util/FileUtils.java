/*
 * File-system helpers: a streaming copy, recursive size and delete, two size formatters with
 * different styles, and a media-scanner broadcast. Size and delete walk directories depth-first by
 * recursion. Both formatters round half-up through BigDecimal.
 */
package cn.calnotra.util;

import android.content.Intent;
import android.net.Uri;

import cn.calnotra.application.SimbaApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;

/**
 * 文件的复制、删除、大小统计与格式化。
 */
public class FileUtils {

    /**
     * 复制文件，目标所在目录不存在时先创建；目标已存在时覆盖。
     */
    public static void copyFile(File src, File dest) throws IOException {
        // A failed mkdirs is not checked here; opening the output stream then throws.
        File parent = dest.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // The nested try blocks close the output before the input, and the input is closed even
        // when opening the output fails.
        InputStream in = new FileInputStream(src);
        try {
            OutputStream out = new FileOutputStream(dest);
            try {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                out.flush();
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    /**
     * 目录（含子目录）下所有文件的字节数；文件返回其长度，不存在返回 0。
     */
    public static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null for an unreadable directory, which then counts as 0 bytes.
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += getFolderSize(f);
            }
        }
        return size;
    }

    /**
     * 删除目录下的所有文件和子目录；deleteThisPath 为 true 时连同该目录本身一起删除。
     */
    public static void deleteFolderFile(String filePath, boolean deleteThisPath) {
        if (TextUtil.isEmpty(filePath)) {
            return;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File f : files) {
                    // Children are deleted with deleteThisPath set to true, so subdirectories are
                    // emptied and then removed. A failed delete is silently skipped.
                    deleteFolderFile(f.getAbsolutePath(), true);
                }
            }
        }
        // With deleteThisPath false the directory itself stays, but a plain file at filePath is
        // still deleted.
        if (deleteThisPath || !file.isDirectory()) {
            file.delete();
        }
    }

    /**
     * 文件大小的显示文字：如 "512B"、"1.5KB"、"2.25MB"、"1.00GB"。
     */
    public static String getFileSize(long size) {
        // Steps of 1024. For example, 1536 bytes gives "1.5KB" (one decimal), and 2359296 bytes
        // gives "2.25MB".
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024L * 1024) {
            return scale(size / 1024.0, 1) + "KB";
        } else if (size < 1024L * 1024 * 1024) {
            return scale(size / (1024.0 * 1024), 2) + "MB";
        }
        return scale(size / (1024.0 * 1024 * 1024), 2) + "GB";
    }

    /**
     * 缓存大小的显示文字：0 为 "0K"，其余如 "12.50KB"、"3.20MB"、"1.05GB"。
     */
    public static String getFormatSize(long size) {
        // Differs from getFileSize: KB gets two decimals, zero is "0K", 1–1023 bytes use the
        // "Byte" suffix, and there is a TB tier. For example, 12800 bytes gives "12.50KB".
        double kiloByte = size / 1024.0;
        if (kiloByte < 1) {
            return size == 0 ? "0K" : size + "Byte";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            return scale(kiloByte, 2) + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return scale(megaByte, 2) + "MB";
        }
        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            return scale(gigaByte, 2) + "GB";
        }
        return scale(teraBytes, 2) + "TB";
    }

    private static String scale(double value, int scale) {
        // Rounds half-up to the given number of decimals, and toPlainString keeps the text out of
        // exponent notation.
        return new BigDecimal(value).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /**
     * 通知媒体库收录该文件（保存到相册后调用）。
     */
    public static void scanMediaFile(File file) {
        // Returns without broadcasting when there is no file or the application context is not yet
        // set.
        if (file == null || SimbaApplication.mContext == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(file));
        SimbaApplication.mContext.sendBroadcast(intent);
    }
}
