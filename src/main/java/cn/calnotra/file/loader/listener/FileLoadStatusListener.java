package cn.calnotra.file.loader.listener;

/**
 * 文件下载状态
 *
 */
public interface FileLoadStatusListener 
{
	/**
	 * SD卡不存在
	 */
	public void onSdCardIsNotExist();
	
	/**
	 * 文件加载中
	 */
	public void onFileLoading();
	
	/**
	 * 文件排队等待加载
	 */
	public void onFileWaitLoading();
	
	/**
	 * 文件已经存在
	 */
	public void onAlreadyExists(String filepath);
	
	/**
	 * 文件未开始
	 */
	public void onUnStart();
	
}
