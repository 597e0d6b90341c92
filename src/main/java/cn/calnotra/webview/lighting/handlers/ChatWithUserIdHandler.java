/*
 * Bridge handler that opens the chat screen with the user whose id is given as "userId" in the
 * JSON data, then answers success. A bad id or bad data answers "参数错误".
 */
package cn.calnotra.webview.lighting.handlers;

import android.content.Context;

import cn.calnotra.util.JsonObjecthelper;
import cn.calnotra.util.OpenChatActivityUtil;
import cn.calnotra.util.RegexUtils;
import cn.calnotra.webview.lighting.jsbridge.BridgeHandler;
import cn.calnotra.webview.lighting.jsbridge.CallBackFunction;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 按用户id打开聊天
 */
public class ChatWithUserIdHandler implements BridgeHandler {

	@Override
	public void handler(Context context, String data, CallBackFunction function) {
		try {
			JSONObject dataJson = new JSONObject(data);
			// The id is read as a string and turned into a long by RegexUtils. A result of 0
			// counts as no usable id and answers a failure.
			long userId = RegexUtils.getLong(JsonObjecthelper.getString(dataJson, "userId"));
			if (userId == 0) {
				MessageHandlersUtil.failCallBack("参数错误", function);
			} else {
				OpenChatActivityUtil.openChatActivityByUser(userId, context);
				MessageHandlersUtil.succeeCallBack(function);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			MessageHandlersUtil.failCallBack("参数错误", function);
		}
	}
}
