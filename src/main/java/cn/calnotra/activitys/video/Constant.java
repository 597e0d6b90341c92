/*
 * Shared constants for media storage and URLs: folder names under one root, a recording file
 * extension, size codes with matching filename suffixes, and the two scheme prefixes.
 */
package cn.calnotra.activitys.video;

public class Constant
{
    public static final String ROOT_SDCARD_PATH = "/Simba";
    //音频存储路径
    public static final String SDCARD_VOICE_PATH = "/voice";
    //视频存储路径
    public static final String SDCARD_VIDEO_PATH = "/video";
    //临时文件存储路径
    public static final String SDCARD_TEMP_PATH = "/temp";
    //头像存储路径
    public static final String SDCARD_AVATAR_PATH = "/avatar";
    //群组头像存储路径
    public static final String SDCARD_COVER_PATH = "/cover";

    public static String RECORD_VIDEO_TYPE = ".mp4";

    public static final String VIDEO_FILE_NAME = "video";

    /**
     * Size codes 0 to 2; the suffix constants below use the same three names, with the original
     * one empty.
     */
    public static final int FILE_SIZE_ORIGINAL = 0;
    public static final int FILE_SIZE_LARGE = 1;
    public static final int FILE_SIZE_SMALL = 2;

    public static final String FILE_SUFFIX_ORIGINAL = "";
    public static final String FILE_SUFFIX_LARGE = "_l";
    public static final String FILE_SUFFIX_SMALL = "_s";

    public final static String HTTP_PREFIX = "http://";
    public static final String HTTPS_PREFIX = "https://";
}
