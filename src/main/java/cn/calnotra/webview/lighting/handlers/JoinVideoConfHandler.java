/*
 * Opens the video meeting screen for the sessionID and sessionName in the JSON argument and
 * replies with code 200 once startActivity has been called. A null context gets a plain failure,
 * and malformed JSON or a missing key gets a failure with a localized message.
 */
package cn.calnotra.webview.lighting.handlers;

import android.content.Context;
import android.content.Intent;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.HDMeetingActivity;
import cn.calnotra.webview.lighting.jsbridge.BridgeHandler;
import cn.calnotra.webview.lighting.jsbridge.CallBackFunction;

import org.json.JSONException;
import org.json.JSONObject;

public class JoinVideoConfHandler implements BridgeHandler {

    CallBackFunction function;

    @Override
    public void handler(Context context, String data, CallBackFunction function) {
        this.function = function;
        try {
            JSONObject dataObject = new JSONObject(data);
            if (null == context) {
                MessageHandlersUtil.failCallBack(function);
            } else {
                // getString throws JSONException when either key is missing, so both keys are
                // required before the intent is built.
                String sessionID = dataObject.getString("sessionID");
                String sessionName = dataObject.getString("sessionName");
                Intent intent = new Intent(context, HDMeetingActivity.class);
                intent.putExtra("sessionID", sessionID);
                intent.putExtra("sessionName", sessionName);
                context.startActivity(intent);
                BaseResultData result = new BaseResultData();
                result.code = 200;
                MessageHandlersUtil.callBack(result, function);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            MessageHandlersUtil.failCallBack(context.getString(R.string.callvideohandler_the_data_format_is_wrong), function);
        }
    }
}
