/*
 * Copies a video file into the public DCIM/Camera folder and registers it with the media store.
 * saveVideoFile resolves the source, either a path on disk or an entry in the video disk cache
 * keyed by the same string. It then calls copyFile2SystemDir and, only if the copy succeeded,
 * saveContentValue, which reads the copied file's path and size.
 */
package cn.calnotra.util;

import android.content.ContentValues;
import android.os.Environment;
import android.provider.MediaStore;

import cn.calnotra.application.SimbaApplication;
import cn.calnotra.cache.disk.DiskCacheFactory;

import java.io.File;
import java.io.IOException;

/**
 * 把聊天里的视频存到系统相册（外部存储的 DCIM/Camera）并登记到媒体库。
 */
public class SaveFile2System {

    /**
     * Creates the Camera folder on demand so the copy target's parent exists.
     */
    private static File getSystemVideoDir() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * 保存视频消息的视频：videoUrl 是本地文件时直接复制，否则取视频缓存里已下载的文件。
     * 找不到文件时返回 false。
     */
    public static boolean saveVideoFile(String videoUrl, String fileName) {
        if (TextUtil.isEmpty(videoUrl)) {
            return false;
        }
        File src = new File(videoUrl);
        // The cache is consulted only when the string is not an existing file; the cache lookup
        // can still yield null, which the next check catches.
        if (!src.exists() && DiskCacheFactory.getVideoDiskCache() != null) {
            src = DiskCacheFactory.getVideoDiskCache().get(videoUrl);
        }
        if (src == null || !src.exists()) {
            return false;
        }
        if (TextUtil.isEmpty(fileName)) {
            // Falls back to the source file's own name when none is given.
            fileName = src.getName();
        }
        if (!copyFile2SystemDir(src.getPath(), fileName)) {
            return false;
        }
        // This runs after the copy because it reads the destination's length; before the copy the
        // file is missing and File.length would record 0.
        saveContentValue(fileName);
        return true;
    }

    /**
     * 复制文件到系统相册目录，复制失败返回 false。
     */
    public static boolean copyFile2SystemDir(String path, String fileName) {
        try {
            // An IOException is only logged and returns false, and saveVideoFile then skips
            // registering the file.
            FileUtils.copyFile(new File(path), new File(getSystemVideoDir(), fileName));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 把系统相册目录里的视频文件登记到媒体库。
     */
    public static void saveContentValue(String fileName) {
        File file = new File(getSystemVideoDir(), fileName);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.TITLE, fileName);
        values.put(MediaStore.Video.Media.DISPLAY_NAME, fileName);
        // The MIME type is fixed to video/mp4 whatever the file's actual format.
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Video.Media.DATE_TAKEN, System.currentTimeMillis());
        values.put(MediaStore.Video.Media.DATA, file.getPath());
        values.put(MediaStore.Video.Media.SIZE, file.length());
        try {
            // A failed insert is logged and swallowed, and the media scan below still runs.
            SimbaApplication.mContext.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
        FileUtils.scanMediaFile(file);
    }
}
