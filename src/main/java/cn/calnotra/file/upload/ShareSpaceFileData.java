/*
 * Describes an upload into a shared-space folder, identified by clanid and foldid and marked with
 * file type 1, with a status code, paging values and an optional TFile. Equality needs the same
 * clanid, foldid and path, which is how the engine's share-space cancel and duplicate check find
 * an entry.
 */
package cn.calnotra.file.upload;

import cn.calnotra.activitys.fileexplorer.TFile;
import cn.calnotra.file.upload.listener.FileUploadListener;

import java.util.concurrent.locks.ReentrantLock;

public class ShareSpaceFileData extends FileUploadData
{
    public static final int FILE_UPLOAD_STATUS_ING = 0x01;
    public static final int FILE_UPLOAD_STATUS_FAIL = 0x02;
    public static final int FILE_UPLOAD_STATUS_SUCCESS = 0x03;
    public static final int FILE_UPLOAD_STATUS_CANCEL = 0x04;


    public long clanid;
    public long foldid;
    public int pagesize = 30;
    public int viewfold = 1; //显示层级
    public int uploadStatus = FILE_UPLOAD_STATUS_ING;

    private TFile bxFile; //标记文件对应的

    /**
     * Form without lock or listener; the engine builds one of these as the probe when cancelling.
     */
    public ShareSpaceFileData(long clanid, long foldid, String filepath)
    {
        super(null);
        this.mFilePath = filepath;
        this.clanid = clanid;
        this.foldid = foldid;
        this.fileType = 1;
    }

    public ShareSpaceFileData(long clanid, long foldid, String filePath, ReentrantLock loadFromUriLock, FileUploadListener listener) {
        super(loadFromUriLock);

        this.mFilePath = filePath;
        this.clanid = clanid;
        this.foldid = foldid;
        this.fileType = 1;
        this.mFileUploadListener = listener;
    }

    @Override
    public boolean equals(Object o) {
        boolean result = true;

        if (o instanceof ShareSpaceFileData)
        {
            ShareSpaceFileData fileUploadInfo = (ShareSpaceFileData)o;
            // Both ids and the path must match, so the same path uploaded into another folder is a
            // separate entry.
            if (
                    (fileUploadInfo.fileType == this.fileType) &&
                    (fileUploadInfo.fileType == 1) &&
                    (fileUploadInfo.clanid == this.clanid)&&
                    (fileUploadInfo.foldid == this.foldid)&&
                    (fileUploadInfo.mFilePath != null) &&
                    fileUploadInfo.mFilePath.equals(this.mFilePath)
                    )
            {
                return  result;
            }
        }
        return false;
    }

    public TFile getBxFile() {
        return bxFile;
    }
    public void setBxFile(TFile bxFile) {
        this.bxFile = bxFile;
    }
}
