/*
 * Storage paths under the sampleUser folder on external storage, computed once when the class
 * loads; each ends with a slash so file names can be appended.
 */
package cn.calnotra.activitys.fileexplorer;

import android.os.Environment;

public class Constants {
    public static final String FILE_BASEPATH = Environment.getExternalStorageDirectory() + "/sampleUser/";
    /** 头像存储路径 */
    public static final String AVATAR_SAVEPATH = FILE_BASEPATH + "avatar/";

    public static final String DOWNLOAD_PATH = FILE_BASEPATH + "download/";
    public static final String FILERECV_PATH = FILE_BASEPATH + "fileRecv/";
}
