/*
 * Opens the video meeting screen from the page. The two-argument callback reads sessionID and
 * sessionName from the second argument and starts HDMeetingActivity with them as extras. It
 * reports success as soon as the activity is started, not when the user joins.
 */
package cn.calnotra.activitys.plusapp.H5PlusPlugin.handlers;

import android.content.Intent;
import android.os.Messenger;

import cn.calnotra.activitys.HDMeetingActivity;
import cn.calnotra.activitys.plusapp.H5PlusPlugin.SimbaPluginHandler;
import cn.calnotra.util.H5PlusCallbackUtil;

import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.util.JSUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class JoinVideoMeetingHandler implements SimbaPluginHandler {

	@Override
	public void callback(IWebview pWebview, JSONArray array, Messenger mService) {

	}

	@Override
	public void callback(IWebview pWebview, JSONArray array) {
		String callBackID = array.optString(0);
		// optJSONObject returns null when the second element is absent or is not a JSON object,
		// such as a string holding JSON text, and that case becomes a parameter error.
		JSONObject jsonObject = array.optJSONObject(1);
		if (jsonObject != null) {
			Intent intent = new Intent(pWebview.getContext(), HDMeetingActivity.class);
			// optString turns missing keys into empty strings, so the activity always receives
			// both extras, never null.
			String sessionID = jsonObject.optString("sessionID");
			String sessionName = jsonObject.optString("sessionName");
			intent.putExtra("sessionID", sessionID);
			intent.putExtra("sessionName", sessionName);
			pWebview.getContext().startActivity(intent);
			H5PlusCallbackUtil.execCallbackSuccee(pWebview, callBackID, "成功");
		} else {
			JSUtil.execCallback(pWebview, callBackID, "参数错误", JSUtil.ERROR, false);
		}
	}

}
