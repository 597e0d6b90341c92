/*
 * Obtains a token from a bound service over Messenger IPC. The three-argument callback sends a
 * message with code 272 whose replyTo is a local Messenger. When the 272 reply arrives, its
 * handler passes the bundle's "token" string to the page as success.
 */
package cn.calnotra.activitys.plusapp.H5PlusPlugin.handlers;

import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import cn.calnotra.activitys.plusapp.H5PlusPlugin.SimbaPluginHandler;
import cn.calnotra.util.H5PlusCallbackUtil;

import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.util.JSUtil;

import org.json.JSONArray;

public class GetTokenHandler implements SimbaPluginHandler {

	/**
	 * Holds the last token received. Each reply overwrites it, and it is shared by every call made
	 * on this instance.
	 */
	String		token;

	@Override
	public void callback(final IWebview pWebview, JSONArray array, Messenger mService) {
		final String callBackID = array.optString(0);

		Messenger mMessenger = new Messenger(new Handler() {
			@Override
			public void handleMessage(Message msgFromServer) {
				switch (msgFromServer.what) {
				case 272:
					// A reply without a "token" key yields null, which is still reported as
					// success.
					token = msgFromServer.getData().getString("token");
					H5PlusCallbackUtil.execCallbackSuccee(pWebview, callBackID, token);
					break;
				default:
					break;
				}
				super.handleMessage(msgFromServer);
			}
		});
		try {
			Message msgFromClient = Message.obtain(null, 272);
			msgFromClient.replyTo = mMessenger;
			if (null != mService) {
				mService.send(msgFromClient);
			} else {
				// With no service bound, the page gets an error at once and the reply Messenger is
				// never used.
				JSUtil.execCallback(pWebview, callBackID, "获取失败", JSUtil.ERROR, false);
			}

		} catch (RemoteException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void callback(IWebview pWebview, JSONArray array) {

	}

}
