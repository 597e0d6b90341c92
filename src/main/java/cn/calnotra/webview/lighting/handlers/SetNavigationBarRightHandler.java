/*
 * Changes the right title bar text of a BaseBrowserActivity. It sends only failure callbacks from
 * handler and keeps the callback so that callBack can report success later.
 */
package cn.calnotra.webview.lighting.handlers;

import android.content.Context;

import cn.calnotra.activitys.base.BaseBrowserActivity;
import cn.calnotra.webview.lighting.jsbridge.BridgeHandler;
import cn.calnotra.webview.lighting.jsbridge.CallBackFunction;

import com.google.gson.Gson;

/**
 * 设置右侧文字
 */
public class SetNavigationBarRightHandler implements BridgeHandler {
	CallBackFunction function;

	@Override
	public void handler(Context context, String data, CallBackFunction function) {
		this.function = function;
		try {
			Gson gson = new Gson();
			DataParam dataParam = gson.fromJson(data, DataParam.class);

			if(dataParam == null){
				MessageHandlersUtil.failCallBack("参数错误", function);
			}else if (context instanceof BaseBrowserActivity) {
				BaseBrowserActivity activity = (BaseBrowserActivity) context;
				activity.changeRightTitle(dataParam.title);
			}
		}catch (Exception e){
			e.printStackTrace();
			MessageHandlersUtil.failCallBack("出现异常", function);
		}
	}

	/**
	 * Sends success through the callback stored by the most recent handler call, and does nothing
	 * before the first call.
	 */
	public void callBack() {
		if(function != null){
			MessageHandlersUtil.succeeCallBack(function);
		}
	}

	class DataParam{
		String title;
	}
}
