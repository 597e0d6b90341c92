/*
 * Launches the installed app named by packName in the page's JSON, through PackUtils, when that
 * package is present.
 */
package cn.calnotra.webview.lighting.handlers;

import android.content.Context;

import cn.calnotra.util.JsonObjecthelper;
import cn.calnotra.util.PackUtils;
import cn.calnotra.webview.lighting.jsbridge.BridgeHandler;
import cn.calnotra.webview.lighting.jsbridge.CallBackFunction;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenApkHandler implements BridgeHandler {

	@Override
	public void handler(Context context, String data, CallBackFunction function) {
		try {
			JSONObject dataJson = new JSONObject(data);
			String packName = JsonObjecthelper.getString(dataJson, "packName");

			// When the package is absent or the JSON cannot be parsed, nothing is launched and the
			// page gets no reply.
			boolean bool = PackUtils.hasPackageName(packName);
			if (bool) {
				PackUtils.jumpActivity(context, packName);
				return;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
