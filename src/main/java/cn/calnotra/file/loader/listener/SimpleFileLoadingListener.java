/*
 * FileLoadingListener whose four callbacks are all empty, so a subclass overrides only the loading
 * events it cares about.
 */
package cn.calnotra.file.loader.listener;

/**
 * 
 *  FileLoadingListener 简单实现类
 */
public class SimpleFileLoadingListener implements FileLoadingListener 
{
	final String TAG = "SimpleFileLoadingListener";
	
	@Override
	public void onLoadingStarted(String uri)
	{
	}

	@Override
	public void onLoadingFailed(String uri,String failReason) 
	{
	}

	@Override
	public void onLoadingComplete(String uri,String filepath) 
	{
	}

	@Override
	public void onLoadingCancelled(String uri) 
	{
	}

	
}
