/*
 * Answers the page with code 200 and the app's version name as responseData; the request data is
 * not read.
 */
package cn.calnotra.webview.lighting.handlers;

import android.content.Context;

import cn.calnotra.application.SimbaApplication;
import cn.calnotra.util.PackUtils;
import cn.calnotra.webview.lighting.jsbridge.BridgeHandler;
import cn.calnotra.webview.lighting.jsbridge.CallBackFunction;

/**
 * 获取应用版本号
 */
public class AndroidAppVersionHandler implements BridgeHandler {

	@Override
	public void handler(Context context, String data, CallBackFunction function) {
		BaseResultData baseResultData = new BaseResultData();
		baseResultData.code = 200;
		// The version is read through the application context, not the caller's.
		baseResultData.responseData = PackUtils.getVersionName(SimbaApplication.mContext);
		MessageHandlersUtil.callBack(baseResultData, function);
	}
}
