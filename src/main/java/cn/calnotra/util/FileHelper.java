/*
 * Builds directory paths under external storage and creates them when they are first asked for.
 * The root is set by setBasePath, or on first use it is derived from the app name string. Each
 * path getter appends a subfolder and calls mkdirs. The per-user getters put the current user's ID
 * from GlobalVarData between the root and the subfolder. The getters that throw IOException check
 * that the directory exists; the others return the path even if creation failed.
 */
package cn.calnotra.util;

import android.os.Environment;

import cn.calnotra.activity.R;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.data.GlobalVarData;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

/**
 * 本地文件目录：外部存储下以应用名命名的根目录，其下 image、audio、video、receive 等子目录，
 * 以及按当前用户号区分的子目录。取目录时不存在则创建。
 */
public class FileHelper {

    /**
     * Static and shared. It stays null until setBasePath or the first path request, and the lazy
     * route reads SimbaApplication.mContext, so the application context must exist by then.
     */
    private static String basePath;

    /**
     * 设置根目录名（外部存储下），如应用名。
     */
    public static void setBasePath(String name) {
        basePath = new File(Environment.getExternalStorageDirectory(), name).getPath();
        mkdirs(basePath);
    }

    private static String getRootPath() {
        if (basePath == null) {
            basePath = new File(Environment.getExternalStorageDirectory(),
                    SimbaApplication.mContext.getString(R.string.app_name)).getPath();
        }
        return basePath;
    }

    /**
     * Returns the path whether or not mkdirs succeeded. Callers that need certainty check
     * isDirectory, as getImagePath does.
     */
    private static String mkdirs(String path) {
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }

    /**
     * 根目录下的子目录，如 getBasePath("audio")。
     */
    public static String getBasePath(String sub) {
        return mkdirs(getRootPath() + File.separator + sub);
    }

    /**
     * 图片目录；目录建不起来时抛出 IOException。
     */
    public static File getImagePath() throws IOException {
        File dir = new File(getBasePath("image"));
        // Throws both when creation failed and when a plain file of that name is in the way.
        if (!dir.isDirectory()) {
            throw new IOException("cannot create " + dir);
        }
        return dir;
    }

    public static String getVideoFilePath() {
        return getBasePath("video");
    }

    /**
     * 接收文件的公共目录。
     */
    public static String getReceiveFilePath() {
        return getBasePath("receive");
    }

    /**
     * 当前用户目录下的子目录，如 根目录/10086/image；目录建不起来时抛出 IOException。
     */
    public static String getCurrentUserFilePath(String sub) throws IOException {
        // The user ID is read on every call, so after a user switch the new user's directory is
        // returned.
        String path = mkdirs(getRootPath() + File.separator + GlobalVarData.getInstance().getCurrentSimbaId()
                + File.separator + sub);
        if (!new File(path).isDirectory()) {
            throw new IOException("cannot create " + path);
        }
        return path;
    }

    public static String getCurrentUserReceiveFilePath() throws IOException {
        return getCurrentUserFilePath("receive");
    }

    /**
     * 按文件名的扩展名（不分大小写）取文件类型图标。
     */
    public static int analyzeFileTypeImgResource(String fileName) {
        String ext = "";
        if (fileName != null && fileName.lastIndexOf('.') >= 0) {
            // Uses the text after the last dot, lowercased with a fixed locale, so "Report.PDF"
            // gives "pdf". A null name, a name with no dot or a trailing dot all give an empty
            // extension and the default icon.
            ext = fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase(Locale.ENGLISH);
        }
        switch (ext) {
            case "pdf":
                return R.drawable.pdf_48;
            case "doc":
            case "docx":
            case "dot":
            case "dotx":
                return R.drawable.word_48;
            case "xls":
            case "xlsx":
                return R.drawable.excel_48;
            case "ppt":
            case "pptx":
                return R.drawable.ppt_48;
            case "png":
                return R.drawable.png_48;
            case "jpg":
            case "jpeg":
                return R.drawable.jpg_48;
            case "gif":
                return R.drawable.gif_48;
            case "txt":
                return R.drawable.txt_48;
            case "zip":
            case "rar":
                return R.drawable.zip_48;
            default:
                return R.drawable.bxfile_file_default_pic;
        }
    }

    /**
     * 按类型取图标：1 文件夹，其余为默认文件图标。
     */
    public static int analyzeFileTypeImgResByType(int type) {
        return type == 1 ? R.drawable.bxfile_folder : R.drawable.bxfile_file_default_pic;
    }
}
