/*
 * Sets the title of the hosting browser activity from the "title" field of the bridge JSON,
 * reporting success after the change and failure when the JSON cannot be parsed.
 */
package cn.calnotra.webview.lighting.handlers;

import android.content.Context;

import cn.calnotra.activitys.base.BaseBrowserActivity;
import cn.calnotra.util.JsonObjecthelper;
import cn.calnotra.webview.lighting.jsbridge.BridgeHandler;
import cn.calnotra.webview.lighting.jsbridge.CallBackFunction;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置标题
 */
public class SetNavigationBarTitleHandler implements BridgeHandler {

	@Override
	public void handler(Context context, String data, CallBackFunction function) {
		try {
			JSONObject jsonobject = new JSONObject(data);
			String title = JsonObjecthelper.getString(jsonobject, "title");
			// The context must be a BaseBrowserActivity. Only JSONException is caught below, so it
			// is the only error that leads to the failure callback.
			BaseBrowserActivity activity = (BaseBrowserActivity) context;
			activity.changeTitle(title);
			MessageHandlersUtil.succeeCallBack(function);
		} catch (JSONException e) {
			e.printStackTrace();
			MessageHandlersUtil.failCallBack(function);
		}
	}

}
