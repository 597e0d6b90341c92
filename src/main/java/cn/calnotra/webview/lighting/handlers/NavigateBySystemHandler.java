/*
 * Opens a URL in whatever outside app the system picks for a VIEW intent, taking it from the
 * request or, when empty, from SimbaConfiguration by key; any parse or start error replies with
 * failure.
 */
package cn.calnotra.webview.lighting.handlers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.calnotra.application.SimbaConfiguration;
import cn.calnotra.util.TextUtil;
import cn.calnotra.webview.lighting.jsbridge.BridgeHandler;
import cn.calnotra.webview.lighting.jsbridge.CallBackFunction;

import com.google.gson.Gson;

public class NavigateBySystemHandler implements BridgeHandler {

	class DataParam {
		String key;
		String url;
	}

	@Override
	public void handler(Context context, String data, CallBackFunction function) {
		Gson gson = new Gson();
		try {
		DataParam dataParam = gson.fromJson(data, DataParam.class);

		if (dataParam == null) {
			MessageHandlersUtil.failCallBack(function);
		} else {
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			String url = dataParam.url;
			// An explicit url wins over key; only an empty url triggers the key lookup.
			if (TextUtil.isEmpty(url)) {
				url = SimbaConfiguration.getUrlByKey(dataParam.key);
			}
			Uri content_url = Uri.parse(url);
			intent.setData(content_url);
			context.startActivity(intent);

		}
		} catch (Exception e) {
			MessageHandlersUtil.failCallBack(function);
		}
	}
}
