/*
 * Base record for one file upload: its type, name, size, URLs, MD5 and path, the listeners told
 * about it, and the request and response objects through which cancelFileUpload stops it.
 */
package cn.calnotra.file.upload;

import cn.calnotra.com.http.Response;
import cn.calnotra.file.upload.listener.FileUploadListener;
import cn.calnotra.file.upload.listener.FileUploadProcressListener;

import com.loopj.android.http.RequestHandle;

import java.util.concurrent.locks.ReentrantLock;

/**
 * 文件上传实体类
 */
public abstract class FileUploadData {

    /**
     * 存储区文件
     */
    public static final int SHARESPACEFILE = 1;
    /**
     * 离线文件
     */
    public static final int OFFLINEFILE = 2;
    /**
     * H5文件
     */
    public static final int H5_FILE = 3;

    public static final int H5_FILE_SIMPLE = 4;

    public int fileType;

    public String fileName;

    public long fileSize;

    public String fileUrl;
    /**
     * 文件md5
     */
    public String fileMd5;

    public String fileuploadUrl;

    public String filedownloadUrl;

    public String uploadErrorMsg;

    /**
     * Final and supplied by the caller, so which instances share one lock is decided where they
     * are created.
     */
    protected final ReentrantLock loadFromUriLock;
    public RequestHandle requestHandle;
    public Response response;

    protected FileUploadListener mFileUploadListener;
    protected FileUploadProcressListener mFileUploadProcressListener;

    // 文件路径
    public String mFilePath;

    public FileUploadData(ReentrantLock loadFromUriLock) {
        this.loadFromUriLock = loadFromUriLock;
    }

    @Override
    public int hashCode() {
        // The hash is the type code alone; for example, every OFFLINEFILE item hashes to 2.
        return fileType;
    }

    /**
     * Either handle may still be null, and that step is then skipped. The request is cancelled
     * with interruption allowed.
     */
    public void cancelFileUpload() {
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }

        if (response != null) {
            response.abort();
        }
    }

    public String getFilePath() {
        return mFilePath;
    }
}
