/*
 * Describes an upload marked with file type 4, holding a status code and an optional TFile. It is
 * never equal to an H5FileData, because equals requires this exact class and type 4, so both kinds
 * can sit in the engine's set for the same path.
 */
package cn.calnotra.file.upload;

import cn.calnotra.activitys.fileexplorer.TFile;
import cn.calnotra.file.upload.listener.FileUploadListener;

import java.util.concurrent.locks.ReentrantLock;

public class H5FileSimpleData extends FileUploadData {

    public static final int FILE_UPLOAD_STATUS_ING     = 0x01;
    public static final int FILE_UPLOAD_STATUS_FAIL    = 0x02;
    public static final int FILE_UPLOAD_STATUS_SUCCESS = 0x03;
    public static final int FILE_UPLOAD_STATUS_CANCEL  = 0x04;

    public int uploadStatus = FILE_UPLOAD_STATUS_ING;

    private TFile bxFile; //标记文件对应的

    public H5FileSimpleData(String fileuploadurl, String filePath, ReentrantLock loadFromUriLock, FileUploadListener listener) {
        super(loadFromUriLock);

        this.mFilePath = filePath;
        this.fileuploadUrl = fileuploadurl;
        this.fileType = 4;
        this.mFileUploadListener = listener;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof H5FileSimpleData)
        {
            H5FileSimpleData fileUploadInfo = (H5FileSimpleData)o;
            // Matches on the local path alone, like H5FileData, with the upload address left out.
            if (
                (fileUploadInfo.fileType == this.fileType) &&
                (fileUploadInfo.fileType == 4) &&
                (fileUploadInfo.mFilePath != null) &&
                fileUploadInfo.mFilePath.equals(this.mFilePath)
            )
            {
                return  true;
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
