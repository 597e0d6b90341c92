/*
 * Reports the current network type to the page as a Chinese label. The label is derived from
 * NetWorkUtils.netWorkAvailable on the application context, and only the three-argument callback
 * does anything.
 */
package cn.calnotra.activitys.plusapp.H5PlusPlugin.handlers;

import android.os.Messenger;

import cn.calnotra.activitys.plusapp.H5PlusPlugin.SimbaPluginHandler;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.util.H5PlusCallbackUtil;
import cn.calnotra.util.NetWorkUtils;

import io.dcloud.common.DHInterface.IWebview;

import org.json.JSONArray;

/**
 * @api 获取网络状态
 */
public class GetNetworkStateHandler implements SimbaPluginHandler {

	@Override
	public void callback(IWebview pWebview, JSONArray array, Messenger mService) {
		String callBackID = array.optString(0);
		int state = NetWorkUtils.netWorkAvailable(SimbaApplication.mContext);
		String netWork = "";
		// States 0, 1 and 2 map to no network, Wi-Fi and mobile. Any other value leaves the label
		// empty, and the callback still reports success.
		switch (state) {
		case 0:
			netWork = "无网络";
			break;
		case 1:
			netWork = "WIFI网络";
			break;
		case 2:
			netWork = "移动网络";
			break;
		default:
			break;
		}
		H5PlusCallbackUtil.execCallbackSuccee(pWebview, callBackID, netWork);
	}

	@Override
	public void callback(IWebview pWebview, JSONArray array) {
		
	}

}
