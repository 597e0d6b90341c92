/*
 * Bridge handler that tells the page which of the names in "jsApiList" have a registered handler.
 * It answers a JSON string with code 200 and one boolean per name in responseData.
 */
package cn.calnotra.webview.lighting.handlers;

import android.content.Context;

import cn.calnotra.util.JsonObjecthelper;
import cn.calnotra.webview.lighting.jsbridge.BridgeHandler;
import cn.calnotra.webview.lighting.jsbridge.CallBackFunction;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 检查接口是否可用：{"jsApiList":["接口名",...]}，返回每个接口是否已注册
 */
public class CheckJsApiHandler implements BridgeHandler {

	@Override
	public void handler(Context context, String data, CallBackFunction function) {
		try {
			JSONArray jsApiList = JsonObjecthelper.getJSONArray(new JSONObject(data), "jsApiList");
			// Without a "jsApiList" array, the answer is "参数错误" and nothing is checked.
			if (jsApiList == null) {
				MessageHandlersUtil.failCallBack("参数错误", function);
				return;
			}
			JSONObject checkResult = new JSONObject();
			// A name is true only when MessageHandlersUtil's keySet exists and contains it. For
			// example, ["x","y"] with only x registered gives {"x":true,"y":false}.
			for (int i = 0; i < jsApiList.length(); i++) {
				String name = jsApiList.optString(i);
				checkResult.put(name, MessageHandlersUtil.getInstance().keySet != null
						&& MessageHandlersUtil.getInstance().keySet.contains(name));
			}
			JSONObject target = new JSONObject();
			target.put("code", 200);
			target.put("responseData", checkResult);
			MessageHandlersUtil.callBack(target.toString(), function);
		} catch (JSONException e) {
			e.printStackTrace();
			MessageHandlersUtil.failCallBack("参数错误", function);
		}
	}
}
