/*
 * Describes one local file as it was when it was built. The Builder reads the path's absolute
 * form, the name, the length and the modification time once, and sets the kind from the extension,
 * so later changes to the file are not seen. The clan, folder and upload URL fields are filled in
 * afterwards through the setters.
 */
package cn.calnotra.activitys.fileexplorer;

import android.net.Uri;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A local file picked for upload: its path, name, size, date and kind, and the share space folder
 * it goes to. Two TFiles are equal when they name the same path.
 */
public class TFile {

    public enum MimeType {
        IMAGE, OTHER
    }

    private String filePath;
    private String fileName;
    private long fileSize;
    private long lastModifyTime;
    private MimeType mimeType;
    private long clan_id;
    private long fold_id;
    private String url_upload;
    /**
     * Set once its upload has been prepared, so the file is not sent twice.
     */
    public boolean isUpLoading = false;

    /**
     * Private, so every instance comes from Builder.build, which always sets a non-null path.
     */
    private TFile() {
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getFileSizeStr() {
        return FileManager.formatSize(fileSize);
    }

    public String getLastModifyTimeStr() {
        // Makes a new formatter on each call. A lastModifyTime of 0, which File.lastModified gives
        // when the time is unknown, formats as the epoch in the local time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(lastModifyTime));
    }

    public MimeType getMimeType() {
        return mimeType;
    }

    public String getThumbnailUri() {
        return Uri.fromFile(new File(filePath)).toString();
    }

    public boolean isFileSizeValid() {
        // Zero-length files and anything over 100 MB are refused; a file of exactly 100 MB passes.
        return fileSize > 0 && fileSize <= FileManager.MAX_FILE_SIZE;
    }

    public long getClan_id() {
        return clan_id;
    }

    public void setClan_id(long clan_id) {
        this.clan_id = clan_id;
    }

    public long getFold_id() {
        return fold_id;
    }

    public void setFold_id(long fold_id) {
        this.fold_id = fold_id;
    }

    public String getUrl_upload() {
        return url_upload;
    }

    public void setUrl_upload(String url_upload) {
        this.url_upload = url_upload;
    }

    @Override
    public boolean equals(Object o) {
        // The Builder stores absolute paths, so a relative path and an absolute path to the same
        // file build equal TFiles. hashCode uses the same path, so it stays consistent with equals
        // in sets and maps.
        return o instanceof TFile && filePath.equals(((TFile) o).filePath);
    }

    @Override
    public int hashCode() {
        return filePath.hashCode();
    }

    public static class Builder {
        private final String filePath;

        public Builder(String filePath) {
            this.filePath = filePath;
        }

        /**
         * Null when the path names no readable file.
         */
        public TFile build() {
            File file = new File(filePath);
            if (!file.isFile()) {
                return null;
            }
            TFile tFile = new TFile();
            tFile.filePath = file.getAbsolutePath();
            tFile.fileName = file.getName();
            tFile.fileSize = file.length();
            tFile.lastModifyTime = file.lastModified();
            tFile.mimeType = FileManager.isImageName(tFile.fileName) ? MimeType.IMAGE : MimeType.OTHER;
            return tFile;
        }
    }
}
