package cn.calnotra.file.loader.listener;

/**
 * 文件加载listener
 *
 */
public interface FileLoadingListener 
{
	/**
	 * 文件加载开始
	 * @param uri
	 */
	public void onLoadingStarted(String uri);
	
	/**
	 * 文件加载失败
	 * @param uri
	 * @param failReason
	 */
	public void onLoadingFailed(String uri,String failReason);
	
	/**
	 * 文件加载完成
	 * @param uri
	 * @param filepath
	 */
	public void onLoadingComplete(String uri,String filepath);
	
	/**
	 * 取消加载任务
	 * @param uri
	 */
	public void onLoadingCancelled(String uri);
	
}
