/*
 * Starts the audio recording screen and, when its result later arrives through callback, sends the
 * recorded file path back to the page.
 */
package cn.calnotra.webview.lighting.handlers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.calnotra.activitys.NewRecordTimesActivity;
import cn.calnotra.util.ActivityUtil;
import cn.calnotra.webview.lighting.jsbridge.BridgeHandler;
import cn.calnotra.webview.lighting.jsbridge.CallBackBridgeHandler;
import cn.calnotra.webview.lighting.jsbridge.CallBackFunction;

/**
 * 录音
 */

public class OpenAudioRecordHandler  implements CallBackBridgeHandler{

	/**
	 * Saved by handler so callback can reply to the same request later; a second request before
	 * the result replaces it.
	 */
	CallBackFunction function;
	

	@Override
	public void handler(Context context, String data, CallBackFunction function) {
		this.function = function;

		// The context must be an Activity here, or the cast throws ClassCastException.
		ActivityUtil.toAudioRecordActivity((Activity) context, 105);

	}

	@Override
	public void callback(Activity context, Intent intent, int resultCode) {
		// Without a result intent the reply carries an empty path, not a failure code.
		String path = "";
		if (intent != null)
			path = intent.getStringExtra(NewRecordTimesActivity.NAME_FILE_PATH);

		BridgeHandler.BaseResultData dataResult = new BridgeHandler.BaseResultData();
		dataResult.responseData = path;

		MessageHandlersUtil.callBack(dataResult, function);

	}

}
