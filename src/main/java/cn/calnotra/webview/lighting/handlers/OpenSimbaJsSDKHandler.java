/*
 * Opens a web view on the H5 address held in the custom_str_h5_url string resource, using the
 * application context to read it. It ignores the bridge data and calls no callback.
 */
package cn.calnotra.webview.lighting.handlers;

import android.content.Context;

import cn.calnotra.activity.R;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.util.ActivityUtil;
import cn.calnotra.webview.lighting.jsbridge.BridgeHandler;
import cn.calnotra.webview.lighting.jsbridge.CallBackFunction;

/**
 * 打开配置的H5页面
 */
public class OpenSimbaJsSDKHandler implements BridgeHandler {

	@Override
	public void handler(Context context, String data, CallBackFunction function) {
		String customAppLoadUrl = SimbaApplication.mContext.getResources().getString(R.string.custom_str_h5_url);
		// 跳转到配置的H5页面
		ActivityUtil.toWebViewActivity(context, customAppLoadUrl);
	}

}
