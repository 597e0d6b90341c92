/*
 * Bridge handler that checks, for each name in the "packNames" array, whether that package is
 * installed. It answers a JSON string with code 200 and, in responseData, one boolean per name.
 */
package cn.calnotra.webview.lighting.handlers;

import android.content.Context;

import cn.calnotra.util.JsonObjecthelper;
import cn.calnotra.util.PackUtils;
import cn.calnotra.webview.lighting.jsbridge.BridgeHandler;
import cn.calnotra.webview.lighting.jsbridge.CallBackFunction;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 检查应用是否已安装：{"packNames":["包名",...]}，返回每个包名是否已安装
 */
public class CheckInstalledAppsHandler implements BridgeHandler {

	@Override
	public void handler(Context context, String data, CallBackFunction function) {
		try {
			JSONArray packNames = JsonObjecthelper.getJSONArray(new JSONObject(data), "packNames");
			// A missing "packNames" array answers a failure before anything is checked.
			if (packNames == null) {
				MessageHandlersUtil.failCallBack("参数错误", function);
				return;
			}
			JSONObject installed = new JSONObject();
			// For example, ["a.b","c.d"] with only a.b installed gives {"a.b":true,"c.d":false}.
			// An empty array gives an empty responseData, and a duplicate name just sets the same
			// key again.
			for (int i = 0; i < packNames.length(); i++) {
				String packName = packNames.optString(i);
				installed.put(packName, PackUtils.hasPackageName(packName));
			}
			JSONObject target = new JSONObject();
			target.put("code", 200);
			target.put("responseData", installed);
			MessageHandlersUtil.callBack(target.toString(), function);
		} catch (JSONException e) {
			e.printStackTrace();
			MessageHandlersUtil.failCallBack("参数错误", function);
		}
	}
}
