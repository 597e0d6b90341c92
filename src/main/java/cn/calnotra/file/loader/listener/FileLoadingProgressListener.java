package cn.calnotra.file.loader.listener;

import android.view.View;

/**
 * 文件加载进度监听
 *
 */
public interface FileLoadingProgressListener 
{
	/**
	 * 更新文件加载进度
	 * @param uri
	 * @param view
	 * @param current
	 * @param total
	 */
	void onProgressUpdate(String uri, View view, long current, long total);
}
