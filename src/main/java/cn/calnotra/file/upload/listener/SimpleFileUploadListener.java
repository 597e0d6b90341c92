/*
 * Empty implementation of every FileUploadListener callback: uploads, cancels, failures, progress
 * and repeats are all ignored, so subclasses override only the events they need to handle.
 */
package cn.calnotra.file.upload.listener;

import cn.calnotra.file.upload.FileUploadData;

public class SimpleFileUploadListener implements FileUploadListener
{

	@Override
	public void onUploadSuccee(FileUploadData mFileUploadData)
	{
		
	}

	@Override
	public void onCancelUpload(FileUploadData mFileUploadData)
	{
		
	}

	@Override
	public void onPepareFileUpload(FileUploadData mFileUploadData)
	{
	}

	@Override
	public void onUploadFail(FileUploadData mFileUploadData,int errorcode)
	{
	}

	@Override
	public void transferred(long num, long fileSize)
	{
	}

	@Override
	public void onFileRepeatedUpload()
	{
	}
	
	

}
