package cn.calnotra.activitys.plusapp.H5PlusPlugin;

import android.os.Messenger;

import io.dcloud.common.DHInterface.IWebview;

import org.json.JSONArray;

/**
 * The two-argument form runs in-process. The Messenger form is for handlers that talk to the
 * cross-process service.
 */
public interface SimbaPluginHandler {
	
	public static final String DATA_PARSE_ERROR = "数据解析错误";
	public static final String UNKNOW_ERROR = "未知错误";
	
	/**
	 * 插件直接执行的实现方法
	 * @param pWebview
	 * @param array
	 */
	public void callback(IWebview pWebview, JSONArray array);
	
	/**
	 * 需要跨进程Service通讯的实现方法
	 * @param pWebview
	 * @param array
	 * @param mService
	 */
	public void callback(IWebview pWebview, JSONArray array,Messenger mService);

}
