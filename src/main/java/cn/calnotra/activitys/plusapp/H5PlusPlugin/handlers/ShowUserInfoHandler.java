/*
 * Handles an H5 request for a user's details by forwarding the user id to a bound service over a
 * Messenger. The page sends a callback id at index 0 and a JSON string at index 1 holding
 * "userId". Bad or unparsable input is answered at once with an error callback carrying the "no
 * local data for this user" text. A valid id is sent to the service with a reply Messenger
 * attached. The two-argument callback is empty, so callers must use the Messenger variant.
 */
package cn.calnotra.activitys.plusapp.H5PlusPlugin.handlers;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import cn.calnotra.activitys.plusapp.H5PlusPlugin.SimbaPluginHandler;
import cn.calnotra.util.RegexUtils;
import cn.calnotra.util.TextUtil;

import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.util.JSUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能点在此界面实现，h5提供URL界面
 */
public class ShowUserInfoHandler implements SimbaPluginHandler {
    @Override
    public void callback(IWebview pWebview, JSONArray array, Messenger mService) {
        final String callBackID = array.optString(0);
        String data = array.optString(1);
        try {
            JSONObject jsonObject = new JSONObject(data);
            // getString throws JSONException when "userId" is absent, so a missing key ends in the
            // catch below and still produces the error callback.
            String userId = jsonObject.getString("userId");
            if (userId != null && !"".equals(userId)) {
                if (TextUtil.isEmpty(userId)) {
                    JSUtil.execCallback(pWebview, callBackID, "本地暂无该用户的资料", JSUtil.ERROR, false);
                } else {
                    long userid;
                    try {
                        // Any exception from the conversion is reported to the page as the same
                        // error, and the request stops before anything is sent.
                        userid = RegexUtils.getLong(userId);
                    } catch (Exception e) {
                        JSUtil.execCallback(pWebview, callBackID, "本地暂无该用户的资料", JSUtil.ERROR, false);
                        return;
                    }

                    //服务端反馈信息
                    Messenger mMessenger = new Messenger(new Handler() {
                        @Override
                        public void handleMessage(Message msgFromServer) {
                            int what = msgFromServer.what;
                            super.handleMessage(msgFromServer);
                        }
                    });

                    try {
                        Message msgFromClient = Message.obtain(null, 280);
                        Bundle bundleRequest = new Bundle();
                        bundleRequest.putLong("userId", userid);

                        msgFromClient.setData(bundleRequest);
                        // replyTo gives the service a Messenger to answer through, so replies
                        // reach the handler above.
                        msgFromClient.replyTo = mMessenger;

                        // A RemoteException here is only logged; no callback reaches the page in
                        // that case.
                        mService.send(msgFromClient);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                JSUtil.execCallback(pWebview, callBackID, "本地暂无该用户的资料", JSUtil.ERROR, false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            JSUtil.execCallback(pWebview, callBackID, "本地暂无该用户的资料", JSUtil.ERROR, false);
        }
    }

    @Override
    public void callback(IWebview pWebview, JSONArray array) {

    }

}
