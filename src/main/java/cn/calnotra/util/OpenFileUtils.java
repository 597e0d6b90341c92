/*
 * Builds, but does not start, a VIEW intent for a local file, pairing a FileProvider content URI
 * with a MIME type guessed from the extension.
 */
package cn.calnotra.util;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

/**
 * 用系统里能处理该类型的应用打开本地文件。
 */
public class OpenFileUtils {

    /**
     * 按扩展名取 MIME 类型，取不到时用通配类型。
     */
    public static Intent openFile(Context context, String filePath) {
        File file = new File(filePath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Android 7 起不能把 file:// 地址交给别的应用，改用本应用 FileProvider 给出的 content:// 地址
        intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file),
                getMimeType(file.getName()));
        return intent;
    }

    static String getMimeType(String fileName) {
        int index = fileName.lastIndexOf('.');
        if (index >= 0) {
            String ext = fileName.substring(index + 1).toLowerCase(Locale.ENGLISH);
            String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
            if (type != null) {
                return type;
            }
        }
        return "*/*";
    }
}
