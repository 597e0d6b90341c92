/*
 * Opens an in-app web view for a page-supplied URL and title, resolving the URL from a
 * configuration key when none is given, then replies success; a null payload or any exception
 * replies failure.
 */
package cn.calnotra.webview.lighting.handlers;

import android.content.Context;

import cn.calnotra.application.SimbaConfiguration;
import cn.calnotra.util.ActivityUtil;
import cn.calnotra.util.TextUtil;
import cn.calnotra.webview.lighting.jsbridge.BridgeHandler;
import cn.calnotra.webview.lighting.jsbridge.CallBackFunction;

import com.google.gson.Gson;

public class NavigateToHandler implements BridgeHandler {

	class NavigateToParam {
		String key;
		String title;
		String url;
	}

	@Override
	public void handler(Context context, String data, CallBackFunction function) {
		
		try {
			Gson gson = new Gson();
			NavigateToParam navigateToParam = gson.fromJson(data,
					NavigateToParam.class);

			// Gson yields null for a null or empty data string, which this branch turns into a
			// failure reply.
			if (navigateToParam == null) {
				MessageHandlersUtil.failCallBack(function);
			} else {
				String url = navigateToParam.url;
				if (TextUtil.isEmpty(url)) {
					url = SimbaConfiguration.getUrlByKey(navigateToParam.key);
				}
				ActivityUtil.toWebViewActivityNoAppend(context, url,
						navigateToParam.title, true);
				MessageHandlersUtil.succeeCallBack(function);
			}

		} catch (Exception e) {
			e.printStackTrace();
			MessageHandlersUtil.failCallBack(function);
		}

	}
}
