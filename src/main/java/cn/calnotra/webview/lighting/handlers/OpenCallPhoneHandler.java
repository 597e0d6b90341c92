/*
 * Opens the app's dial screen with a number taken from the page's JSON, then reports success to
 * the page.
 */
package cn.calnotra.webview.lighting.handlers;

import android.content.Context;
import android.content.Intent;

import cn.calnotra.activitys.call.DialActivity;
import cn.calnotra.util.JsonObjecthelper;
import cn.calnotra.webview.lighting.jsbridge.BridgeHandler;
import cn.calnotra.webview.lighting.jsbridge.CallBackFunction;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拨打电话
 */

public class OpenCallPhoneHandler implements BridgeHandler {

	@Override
	public void handler(Context context, String data, CallBackFunction function) {
		try {
			JSONObject dataJson = new JSONObject(data);
			String number = JsonObjecthelper.getString(dataJson, "number");

			Intent intent = new Intent(context, DialActivity.class);
			// SINGLE_TOP reuses a dial screen already at the top of the task instead of stacking a
			// new one; the number travels in the phonenumber extra.
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.putExtra("phonenumber", number);
			intent.putExtra(DialActivity.INDEX, 2);
			context.startActivity(intent);
			
			MessageHandlersUtil.succeeCallBack(function);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

}
