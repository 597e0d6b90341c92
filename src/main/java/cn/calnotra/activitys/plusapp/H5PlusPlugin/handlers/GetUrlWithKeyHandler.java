/*
 * Resolves a URL from a key and an enterprise id by asking a bound service. The JSON argument is
 * parsed with Gson into key and entId, which are sent as "key" and "enterId" in a message with
 * code 276. The reply handler returns the bundle's "url" string to the page. Parameter and service
 * errors are reported before any message is sent.
 */
package cn.calnotra.activitys.plusapp.H5PlusPlugin.handlers;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import cn.calnotra.activitys.plusapp.H5PlusPlugin.SimbaPluginHandler;

import com.google.gson.Gson;

import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.util.JSUtil;

import org.json.JSONArray;

/**
 * @api 根据key获取地址
 */
public class GetUrlWithKeyHandler implements SimbaPluginHandler {

	/**
	 * Used both as the request's what code and to recognise the reply, so the service must answer
	 * with the same code.
	 */
	private final static int	MSG_GET_URL_BY_KEY	= 276;

	class DataParam {
		String	key;
		long	entId;
	}

	@Override
	public void callback(final IWebview pWebview, JSONArray array, Messenger mService) {
		final String callBackID = array.optString(0);
		String data = array.optString(1);
		if (data == null) {
			JSUtil.execCallback(pWebview, callBackID, "参数不能为空", JSUtil.ERROR, false);
			return;
		}
		DataParam dataParam = new Gson().fromJson(data, DataParam.class);
		if (dataParam == null) {
			JSUtil.execCallback(pWebview, callBackID, "参数错误", JSUtil.ERROR, false);
			return;
		}

		Messenger mMessenger = new Messenger(new Handler() {
			@Override
			public void handleMessage(Message msgFromServer) {
				switch (msgFromServer.what) {
				// Any other reply code is ignored, and the page then receives no callback.
				case MSG_GET_URL_BY_KEY:
					String url = msgFromServer.getData().getString("url");
					JSUtil.execCallback(pWebview, callBackID, url, JSUtil.OK, false);
					break;
				default:
					break;
				}
				super.handleMessage(msgFromServer);
			}
		});

		try {
			// The check runs after the reply Messenger is built but before sending, so no request
			// is made when no service is bound.
			if (mService == null) {
				JSUtil.execCallback(pWebview, callBackID, "服务未连接", JSUtil.ERROR, false);
				return;
			}
			Message msgFromClient = Message.obtain(null, MSG_GET_URL_BY_KEY);
			msgFromClient.replyTo = mMessenger;
			Bundle bundle = new Bundle();
			bundle.putString("key", dataParam.key);
			// The id is sent under "enterId", not "entId", so the service must read that key. A
			// missing entId is sent as 0, and a missing key as null.
			bundle.putLong("enterId", dataParam.entId);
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
