/*
 * FileLoadStatusListener whose callbacks all do nothing, so a subclass overrides only the status
 * events it needs.
 */
package cn.calnotra.file.loader.listener;

/**
 * 
 *  FileLoadStatusListener 简单实现类
 */
public class SimpleFileLoadStatusListener implements FileLoadStatusListener 
{
	@Override
	public void onSdCardIsNotExist() 
	{}

	@Override
	public void onFileLoading() 
	{}

	@Override
	public void onFileWaitLoading()
	{}

	@Override
	public void onAlreadyExists(String filepath)
	{}

	@Override
	public void onUnStart() 
	{}

	
}
