/*
 * Holds one process-wide pair of lists, the files chosen for upload and the files being uploaded,
 * which callers read and change directly through the getters. The count and size helpers read only
 * the chosen list. getImageFiles builds TFiles from the media store's image paths. TFile uses the
 * static isImageName and formatSize helpers for its kind and its size text.
 */
package cn.calnotra.activitys.fileexplorer;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import cn.calnotra.activity.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Keeps the local files chosen for upload and those being uploaded, for the file screens and the
 * upload queues, and finds the device's images.
 */
public class FileManager {

    /** At most this many files are chosen at once. */
    public static final int MAX_FILE_CNT = 20;
    /** Larger files can't be chosen: 100 MB. */
    public static final long MAX_FILE_SIZE = 100L * 1024 * 1024;

    private static FileManager instance;

    private final List<TFile> choosedFiles = new ArrayList<TFile>();
    private final List<TFile> updatingFiles = new ArrayList<TFile>();

    private FileManager() {
    }

    /**
     * Creates the single instance on first use; synchronized so that two threads calling at the
     * same time can't create two instances.
     */
    public static synchronized FileManager getInstance() {
        if (instance == null) {
            instance = new FileManager();
        }
        return instance;
    }

    /**
     * Returns the live list itself, so the additions and removals callers make are what the count,
     * the size and the check marks see.
     */
    public List<TFile> getChoosedFiles() {
        return choosedFiles;
    }

    public List<TFile> getUpdatingFiles() {
        return updatingFiles;
    }

    public int getFilesCnt() {
        return choosedFiles.size();
    }

    /**
     * True from the twentieth file on: with 19 chosen it is false, and with 20 it is true.
     */
    public boolean isOverMaxCnt() {
        return choosedFiles.size() >= MAX_FILE_CNT;
    }

    /**
     * Total size of the chosen files, e.g. "1.5M".
     */
    public String getFilesSizes() {
        long size = 0;
        for (TFile file : choosedFiles) {
            size += file.getFileSize();
        }
        return formatSize(size);
    }

    /**
     * Drops the chosen files; uploads in progress stay listed.
     */
    public void clear() {
        choosedFiles.clear();
    }

    public int getMimeDrawable(TFile.MimeType mimeType) {
        return mimeType == TFile.MimeType.IMAGE ? R.drawable.bxfile_file_default_pic : R.drawable.icon_menu_myfile;
    }

    /**
     * The device's images from the media store, newest first.
     */
    public List<TFile> getImageFiles(Context context) {
        List<TFile> files = new ArrayList<TFile>();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (cursor == null) {
            return files;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows whose path is null or no longer names a regular file are skipped, so
                // deleted images don't appear.
                if (path != null && new File(path).isFile()) {
                    TFile file = new TFile.Builder(path).build();
                    if (file != null) {
                        files.add(file);
                    }
                }
            }
        } finally {
            // Closed in finally so that an exception while reading rows doesn't leave the cursor
            // open.
            cursor.close();
        }
        return files;
    }

    static boolean isImageName(String fileName) {
        // Lowercased with a fixed locale so the extension match doesn't depend on the device
        // language; for example, "IMG.JPG" counts as an image.
        String name = fileName.toLowerCase(Locale.ENGLISH);
        return name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
                || name.endsWith(".gif") || name.endsWith(".bmp") || name.endsWith(".webp");
    }

    /**
     * Picks the largest unit that keeps the number below 1024: 1023 gives "1023B", 1536 gives
     * "1.5K" and 1572864 gives "1.5M". Anything from 1 GB up is shown in G with one decimal.
     */
    static String formatSize(long size) {
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return String.format(Locale.ENGLISH, "%.1fK", size / 1024f);
        } else if (size < 1024L * 1024 * 1024) {
            return String.format(Locale.ENGLISH, "%.1fM", size / 1024f / 1024f);
        }
        return String.format(Locale.ENGLISH, "%.1fG", size / 1024f / 1024f / 1024f);
    }
}
