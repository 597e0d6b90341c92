/*
 * Plain holder for one offline-file record: name, download path, size in bytes and send time.
 */
package pro.simba.imsdk.types;

/**
 * @ClassName: OfflineFile
 * @Description: 离线文件记录
 */
public class OfflineFile {
    /** 文件名 */
    private String fileName;
    /** 文件下载地址 */
    private String filePath;
    /** 文件大小，以字节为单位 */
    private long fileSize;
    /** 发送时间 */
    private long sendTime;

    /**
     * Strings start as "" and numbers as 0, so a record never filled in reports size 0 and send
     * time 0.
     */
    public OfflineFile() {
        this.fileName = "";
        this.filePath = "";
        this.fileSize = 0;
        this.sendTime = 0;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getFileSize() {
        return fileSize;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }
}
