/*
 * Describes the upload of a file sent in a chat, marked with file type 2 and carrying the message
 * id, file id, name, size, request id and chat contact. The constructor sorts a single given
 * location into either a local path or a remote address, and getFilePath returns whichever one is
 * set.
 */
package cn.calnotra.file.upload;

import cn.calnotra.bean.ChatContactBean;
import cn.calnotra.file.upload.listener.FileUploadListener;
import cn.calnotra.util.TextUtil;

import java.util.concurrent.locks.ReentrantLock;

public class OfflineFileData extends FileUploadData {

    public ChatContactBean mChatContact;
    public String           mFileName;
    public long             mFileSize;
    public String           mFileUrl;
    public String requestid;
    public String mid;
    public long fileid;
    public String userKey;

    public OfflineFileData(String mid,long fileid,String filePath,
            String fileName, String fileUrl, String uuid,
            long fileSize, FileUploadListener listener, ChatContactBean chatContact,ReentrantLock loadFromUriLock) {
        super(loadFromUriLock);
        this.mFilePath = filePath;
        this.mFileUploadListener = listener;
        this.mFileName = fileName;
        this.mFileUrl = fileUrl;
        this.mChatContact = chatContact;
        this.mFileSize = fileSize;
        this.requestid = uuid;
        this.fileType = 2;
        this.mid=mid;
        this.fileid=fileid;

        // With only a path given, a path beginning with "http" is taken as the remote address and
        // the path is cleared.
        if (filePath != null && fileUrl == null)
        {
            if (filePath.startsWith("http"))
            {
                this.mFileUrl = filePath;
                this.mFilePath = null;
            }
        }
        // With only an address given, one beginning with "/store" is taken as a local path and the
        // address is cleared.
        if (fileUrl != null && filePath == null)
        {
            if (fileUrl.startsWith("/store"))
            {
                this.mFilePath = mFileUrl;
                this.mFileUrl = null;
            }
        }

    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof OfflineFileData)
        {
            OfflineFileData fileUploadInfo = (OfflineFileData)o;
            // Needs type 2, the same path or the same address, and a non-null equal chat contact;
            // the grouped || means the contact check applies in both cases.
            if (
                (fileUploadInfo.fileType == this.fileType) &&
                (fileUploadInfo.fileType == 2) &&
                ((fileUploadInfo.mFilePath != null) && fileUploadInfo.mFilePath.equals(this.mFilePath)
                        || (fileUploadInfo.mFileUrl != null) && fileUploadInfo.mFileUrl.equals(this.mFileUrl)) &&
                        (fileUploadInfo.mChatContact != null) && fileUploadInfo.mChatContact.equals(this.mChatContact)
            )
            {
                return  true;
            }
        }
        return false;
    }

    @Override
    public String getFilePath() {

        // Falls back to the remote address when TextUtil reports the path empty.
        return TextUtil.isEmpty(mFilePath)? mFileUrl: mFilePath;
    }
}
