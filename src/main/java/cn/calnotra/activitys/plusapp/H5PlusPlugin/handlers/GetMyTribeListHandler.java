/*
 * Fetches the user's group list from a bound service over Messenger IPC and returns it to the page
 * as a JSON array of {tribeId, tribeName} objects. The three-argument callback builds a reply
 * Messenger and sends a message with code 281 that carries it in replyTo. When a 281 reply
 * arrives, its handler converts the parcelled GroupBean list.
 */
package cn.calnotra.activitys.plusapp.H5PlusPlugin.handlers;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import cn.calnotra.activitys.plusapp.H5PlusPlugin.SimbaPluginHandler;
import cn.calnotra.bean.GroupBean;
import cn.calnotra.util.H5PlusCallbackUtil;

import io.dcloud.common.DHInterface.IWebview;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetMyTribeListHandler implements SimbaPluginHandler {

	@Override
	public void callback(final IWebview pWebview, JSONArray array, Messenger mService) {
		final String callBackID = array.optString(0);

		// The Handler is created with no Looper argument, so replies are handled on the thread
		// that ran this callback, which must have a Looper.
		Messenger mMessenger = new Messenger(new Handler() {
			@Override
			public void handleMessage(Message msgFromServer) {
				try {
					switch (msgFromServer.what) {
					case 281:
						Bundle bundle = msgFromServer.getData();
						// Setting the class loader lets the bundle unparcel the GroupBean objects
						// in "list".
						bundle.setClassLoader(getClass().getClassLoader());
						ArrayList<GroupBean> list = bundle.getParcelableArrayList("list");

						JSONArray jsonArray = new JSONArray();
						// A null or empty list still ends in a success callback with an empty
						// array. A null group name becomes the string "null" through
						// concatenation.
						if (list != null && list.size() > 0) {
							JSONObject jsonObject;
							try {
								for (GroupBean group : list) {
									jsonObject = new JSONObject();
									jsonObject.put("tribeId", group.gid + "");
									jsonObject.put("tribeName", group.groupName+"");
									jsonArray.put(jsonObject);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						H5PlusCallbackUtil.execCallbackSuccee(pWebview, callBackID, jsonArray);
						break;
					default:
						break;
					}
					// Any exception thrown while handling the reply is swallowed, so the page then
					// gets no callback for this request.
					super.handleMessage(msgFromServer);
				} catch (Exception e) {
				}
			}
		});

		try {
			Message msgFromClient = Message.obtain(null, 281);
			msgFromClient.replyTo = mMessenger;
			if (mService != null) {
				mService.send(msgFromClient);
			} else {
				// Without a bound service the page gets an error immediately and no request is
				// sent.
				H5PlusCallbackUtil.execCallback(pWebview, callBackID, "获取失败");
			}
		} catch (RemoteException e) {
		    e.printStackTrace();
		}

	}

	@Override
	public void callback(IWebview pWebview, JSONArray array) {

	}

}
