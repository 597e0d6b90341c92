/*
 * Describes an upload to an H5 upload address, marked with file type 3, holding a status code and
 * a slot for the TFile it belongs to. Equality depends on the type and the local path alone, which
 * is what the engine's duplicate check and H5 cancel lookup rely on.
 */
package cn.calnotra.file.upload;

import cn.calnotra.activitys.fileexplorer.TFile;
import cn.calnotra.file.upload.listener.FileUploadListener;

import java.util.concurrent.locks.ReentrantLock;

public class H5FileData extends FileUploadData {

    /**
     * Codes for uploadStatus; a new object starts at 1, uploading.
     */
    public static final int FILE_UPLOAD_STATUS_ING     = 0x01;
    public static final int FILE_UPLOAD_STATUS_FAIL    = 0x02;
    public static final int FILE_UPLOAD_STATUS_SUCCESS = 0x03;
    public static final int FILE_UPLOAD_STATUS_CANCEL  = 0x04;


    public int pagesize = 30;
    public int viewfold = 1; //显示层级
    public int uploadStatus = FILE_UPLOAD_STATUS_ING;

    public String clanid;
    public long   foldid;

    private TFile bxFile; //标记文件对应的

    public boolean isUploading()
    {
        return (FILE_UPLOAD_STATUS_ING == uploadStatus);
    }

    public boolean isUploadSuccess()
    {
        return (FILE_UPLOAD_STATUS_SUCCESS == uploadStatus);
    }


    public H5FileData(String fileuploadurl, String filepath)
    {
        // Form without lock or listener, as the engine uses when building a probe for cancelling.
        super(null);
        this.mFilePath = filepath;
        this.fileuploadUrl = fileuploadurl;
        this.fileType = 3;
    }

    public H5FileData(String fileuploadurl, String filePath, ReentrantLock loadFromUriLock, FileUploadListener listener) {
        super(loadFromUriLock);

        this.mFilePath = filePath;
        this.fileuploadUrl = fileuploadurl;
        this.fileType = 3;
        this.mFileUploadListener = listener;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof H5FileData)
        {
            H5FileData fileUploadInfo = (H5FileData)o;
            // The upload address is not compared, so objects with the same path but different
            // addresses are equal.
            if (
                (fileUploadInfo.fileType == this.fileType) &&
                (fileUploadInfo.fileType == 3) &&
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
