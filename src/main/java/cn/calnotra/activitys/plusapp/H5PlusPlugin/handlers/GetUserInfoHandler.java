/*
 * Looks up a user's profile through a bound service. The userId is parsed from the JSON argument
 * with Gson and sent in a message with code 278 whose replyTo is a local Messenger. If the reply's
 * "error" flag is set, the handler reports that the user does not exist. Otherwise it builds a
 * JSON object with userId, personLabel, faceUrl and name and returns it as success.
 */
package cn.calnotra.activitys.plusapp.H5PlusPlugin.handlers;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import cn.calnotra.activitys.plusapp.H5PlusPlugin.SimbaPluginHandler;
import cn.calnotra.util.H5PlusCallbackUtil;

import com.google.gson.Gson;

import io.dcloud.common.DHInterface.IWebview;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @api 获取用户详细信息
 */
public class GetUserInfoHandler implements SimbaPluginHandler {

	private final static int	MSG_GET_USERINFO	= 278;

	class DataParam {
		String	userId;
	}

	@Override
	public void callback(final IWebview pWebview, JSONArray array, Messenger mService) {
		final String callBackID = array.optString(0);
		String data = array.optString(1);
		DataParam dataParam = null;
		try {
			// Any Gson failure, not only a null result, ends in a parse-failure callback, so
			// malformed JSON never reaches the service.
			dataParam = new Gson().fromJson(data, DataParam.class);
			if (dataParam == null) {
				H5PlusCallbackUtil.execCallback(pWebview, callBackID, "数据不能为空");
				return;
			}
		} catch (Exception e) {
			H5PlusCallbackUtil.execCallback(pWebview, callBackID, "参数解析失败");
			return;
		}

		Messenger mMessenger = new Messenger(new Handler() {
			@Override
			public void handleMessage(Message msgFromServer) {
				switch (msgFromServer.what) {
				case MSG_GET_USERINFO:
					JSONObject user = new JSONObject();
					try {
						// A reply without an "error" key counts as found, because getBoolean then
						// returns false.
						if (msgFromServer.getData().getBoolean("error")) {
							H5PlusCallbackUtil.execCallback(pWebview, callBackID, "用户不存在");
						} else {
							// Missing string keys come back as null from the bundle and are stored
							// as such.
							user.put("userId", msgFromServer.getData().getString("userId"));
							user.put("personLabel", msgFromServer.getData().getString("personLabel"));
							user.put("faceUrl", msgFromServer.getData().getString("faceUrl"));
							user.put("name", msgFromServer.getData().getString("name"));
							H5PlusCallbackUtil.execCallbackSuccee(pWebview, callBackID, user);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				default:
					break;
				}
				super.handleMessage(msgFromServer);
			}
		});

		try {
			Message msgFromClient = Message.obtain(null, MSG_GET_USERINFO);
			msgFromClient.replyTo = mMessenger;
			Bundle bundle = new Bundle();
			// A JSON argument without userId sends a null userId to the service.
			bundle.putString("userId", dataParam.userId);
			msgFromClient.setData(bundle);
			mService.send(msgFromClient);
		} catch (RemoteException e) {
			e.printStackTrace();
			// A failed send, such as when the service process has died, is reported to the page as
			// a service-call failure as well as logged.
			H5PlusCallbackUtil.execCallback(pWebview, callBackID, "服务调用失败");
		}
	}

	@Override
	public void callback(IWebview pWebview, JSONArray array) {

	}
}
