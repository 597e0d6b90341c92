/*
 * Bridge handler that starts a video call to the "number" in the JSON data and answers success. An
 * empty number answers "呼叫号码不能为空", and unparsable data answers "数据解析错误".
 */
package cn.calnotra.webview.lighting.handlers;

import android.content.Context;

import cn.calnotra.service.OptToMainServiceTool;
import cn.calnotra.util.JsonObjecthelper;
import cn.calnotra.util.TextUtil;
import cn.calnotra.webview.lighting.jsbridge.BridgeHandler;
import cn.calnotra.webview.lighting.jsbridge.CallBackFunction;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拨打视频电话
 */
public class CallVideoHandler implements BridgeHandler {

	@Override
	public void handler(Context context, String data, CallBackFunction function) {
		try {
			JSONObject dataJson = new JSONObject(data);
			String number = JsonObjecthelper.getString(dataJson, "number");
			if (TextUtil.isEmpty(number)) {
				MessageHandlersUtil.failCallBack("呼叫号码不能为空", function);
			} else {
				// The same number string fills both arguments of the call.
				OptToMainServiceTool.callVideoImediately(number, number);
				MessageHandlersUtil.succeeCallBack(function);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			MessageHandlersUtil.failCallBack("数据解析错误", function);
		}
	}
}
