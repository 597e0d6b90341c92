/*
 * Returns the locally stored members of one group. The three-argument callback reads tribeId from
 * the JSON argument and sends it to a bound service in a message with code 279. The reply handler
 * forwards the service's ready-made "list" string to the page, or an error when the reply bundle
 * sets "error".
 */
package cn.calnotra.activitys.plusapp.H5PlusPlugin.handlers;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import cn.calnotra.activitys.plusapp.H5PlusPlugin.SimbaPluginHandler;

import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.util.JSUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @api 获取本地群组成员
 * @参数说明 {tribeId 群组ID
 */
public class GetTribeMemberListHandler implements SimbaPluginHandler {

	@Override
	public void callback(final IWebview pWebview, JSONArray array, Messenger mService) {
		final String callBackID = array.optString(0);
		long gid = 0;
		try {
			JSONObject data = new JSONObject(array.optString(1));
			// Parsing fails when the argument is not a JSON object or tribeId is absent or
			// non-numeric, and the page is then told the parameters are wrong. A numeric string
			// such as "42" is coerced to 42.
			gid = data.getLong("tribeId");
		} catch (JSONException e1) {
			e1.printStackTrace();
			JSUtil.execCallback(pWebview, callBackID, "参数错误", JSUtil.ERROR, false);
			return;
		}

		Messenger mMessenger = new Messenger(new Handler() {
			@Override
			public void handleMessage(Message msgFromServer) {
				switch (msgFromServer.what) {
				case 279:
					Bundle usersBundle = msgFromServer.getData();
					// getBoolean returns false when "error" is absent, so such a reply is treated
					// as a success.
					if (usersBundle.getBoolean("error")) {
						JSUtil.execCallback(pWebview, callBackID, "本地无该群组的成员", JSUtil.ERROR, false);
					} else {
						// The member list is passed through exactly as the service built it, with
						// no parsing here.
						JSUtil.execCallback(pWebview, callBackID, usersBundle.getString("list"), JSUtil.OK, false);
					}
					break;
				default:
					break;
				}
				super.handleMessage(msgFromServer);
			}
		});

		try {
			Message msgFromClient = Message.obtain(null, 279);
			msgFromClient.replyTo = mMessenger;
			Bundle bundle = new Bundle();
			bundle.putLong("tribeId", gid);
			msgFromClient.setData(bundle);
			mService.send(msgFromClient);
		} catch (RemoteException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void callback(IWebview pWebview, JSONArray array) {

	}

}
