package cn.calnotra.file.upload.listener;

import cn.calnotra.file.upload.FileUploadData;

/**
 * 
 * 监听文件上传状态
 *
 */
public interface FileUploadListener {
    
	/**
	 * 文件上传成功时回调
	 */
	public void onUploadSuccee(FileUploadData mFileUploadData);
	
	/**
	 * 终止文件上传时回调
	 */
	public void onCancelUpload(FileUploadData mFileUploadData);
	
	/**
	 * 准备上传文件时回调
	 */
	public void onPepareFileUpload(FileUploadData mFileUploadData);
	
	/**
	 * 文件上传失败时回调
	 */
	public void onUploadFail(FileUploadData mFileUploadData,int errorcode);
	
	/**
	 * 文件上传进度
	 * @param num
	 * @param fileSize
	 */
	public void transferred(long num,long fileSize);
	
	/**
	 * 当前文件已经开始上传，不再重复上传同一个文件
	 */
	public void onFileRepeatedUpload();
    
	
}
