/*
 * Reports an upload's transferred bytes and total size under a key.
 */
package cn.calnotra.file.upload.listener;

public interface FileUploadProcressListener {
	public void onProgressUpdate(String key,long transferred,long fileSize);
}
