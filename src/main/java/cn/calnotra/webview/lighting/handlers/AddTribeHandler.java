/*
 * Bridge handler that reads "key" from the JSON data and opens the search screen in group mode 1.
 * It answers success after starting it.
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
 * 加入群：按key打开群搜索
 */
public class AddTribeHandler implements BridgeHandler {

	@Override
	public void handler(Context context, String data, CallBackFunction function) {
		try {
			JSONObject dataJson = new JSONObject(data);
			String key = JsonObjecthelper.getString(dataJson, "key");
			// 1：查找群
			SearchActivity.startSearchActivity(context, 1, key);
			MessageHandlersUtil.succeeCallBack(function);
		} catch (JSONException e) {
			e.printStackTrace();
			MessageHandlersUtil.failCallBack("参数错误", function);
		}
	}
}
