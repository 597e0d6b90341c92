/*
 * Bridge handler that reads "key" from the JSON data and opens the search screen in user mode 0
 * with it. It answers success once the screen is started.
 */
package cn.calnotra.webview.lighting.handlers;

import android.content.Context;

import cn.calnotra.activitys.search.SearchActivity;
import cn.calnotra.util.JsonObjecthelper;
import cn.calnotra.webview.lighting.jsbridge.BridgeHandler;
import cn.calnotra.webview.lighting.jsbridge.CallBackFunction;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加好友：按key打开用户搜索
 */
public class AddFridendHandler implements BridgeHandler {

	@Override
	public void handler(Context context, String data, CallBackFunction function) {
		try {
			JSONObject dataJson = new JSONObject(data);
			String key = JsonObjecthelper.getString(dataJson, "key");
			// 0：查找用户
			SearchActivity.startSearchActivity(context, 0, key);
			MessageHandlersUtil.succeeCallBack(function);
		} catch (JSONException e) {
			e.printStackTrace();
			MessageHandlersUtil.failCallBack("参数错误", function);
		}
	}
}
