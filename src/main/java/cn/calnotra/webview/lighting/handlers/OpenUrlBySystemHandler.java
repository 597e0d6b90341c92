/*
 * Bridge handler that opens the "url" from the JSON data through an ACTION_VIEW intent, so the
 * system picks the app that shows it. It answers success once the intent is started.
 */
package cn.calnotra.webview.lighting.handlers;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.calnotra.util.JsonObjecthelper;
import cn.calnotra.util.TextUtil;
import cn.calnotra.webview.lighting.jsbridge.BridgeHandler;
import cn.calnotra.webview.lighting.jsbridge.CallBackFunction;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用系统浏览器打开url
 */
public class OpenUrlBySystemHandler implements BridgeHandler {

	@Override
	public void handler(Context context, String data, CallBackFunction function) {
		try {
			String url = JsonObjecthelper.getString(new JSONObject(data), "url");
			// An empty or missing url answers a failure before any intent is built.
			if (TextUtil.isEmpty(url)) {
				MessageHandlersUtil.failCallBack("参数错误", function);
				return;
			}
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			context.startActivity(intent);
			MessageHandlersUtil.succeeCallBack(function);
		} catch (JSONException e) {
			e.printStackTrace();
			MessageHandlersUtil.failCallBack("参数错误", function);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
			MessageHandlersUtil.failCallBack("无法打开链接", function);
		}
	}
}
