/*
 * Asks the service behind mService to open a chat. The Messenger overload parses the JSON string
 * at index 1 of the array, takes its userId and sends it in a Bundle on a Message with what 277.
 */
package cn.calnotra.activitys.plusapp.H5PlusPlugin.handlers;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;

import cn.calnotra.activitys.plusapp.H5PlusPlugin.SimbaPluginHandler;
import cn.calnotra.util.JsonObjecthelper;

import io.dcloud.common.DHInterface.IWebview;

import org.json.JSONArray;
import org.json.JSONObject;

public class OpenChatByUserHandler implements SimbaPluginHandler{

	@Override
	public void callback(IWebview pWebview, JSONArray array,
			Messenger mService) {
		String callBackID=array.optString(0);
		Context context=pWebview.getContext();
		String data=array.optString(1);
		try {
			JSONObject json=new JSONObject(data);
			String number = JsonObjecthelper.getString(json, "userId");

			// 277: open chat with user task
			Message msgFromClient = Message
					.obtain(null, 277);

			Bundle bundle = new Bundle();
			bundle.putString("userId", number);
			msgFromClient.setData(bundle);

			mService.send(msgFromClient);

		} catch (Exception e) {
			// A parse failure and a RemoteException from send both end here and are only printed.
			e.printStackTrace();
		}

	}

	@Override
	public void callback(IWebview pWebView, JSONArray array) {

	}

}
