/*
 * Starts a video call by reading "number" from the page's JSON and sending it to a service through
 * the supplied Messenger as message code 274. An empty number, or a failure to parse or send, is
 * answered with an error text. A successful send produces no callback from this class.
 */
package cn.calnotra.activitys.plusapp.H5PlusPlugin.handlers;

import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;

import cn.calnotra.activitys.plusapp.H5PlusPlugin.SimbaPluginHandler;
import cn.calnotra.util.H5PlusCallbackUtil;
import cn.calnotra.util.JsonObjecthelper;
import cn.calnotra.util.TextUtil;

import com.apkfuns.logutils.LogUtils;

import io.dcloud.common.DHInterface.IWebview;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description: 拨打视频电话
 */

public class CallVideoHandler implements SimbaPluginHandler {

    /**
     * The two-argument entry point does nothing; this handler needs the Messenger variant.
     */
    @Override
    public void callback(IWebview pWebview, JSONArray array) {

    }

    @Override
    public void callback(IWebview pWebview, JSONArray array, Messenger mService) {
        String callBackID = array.optString(0);
        String data = array.optString(1);
        try {
            JSONObject jsonObject = new JSONObject(data);
            String simba = JsonObjecthelper.getString(jsonObject, "number");
            LogUtils.d(simba);
            // Empty or missing number is rejected before anything is sent.
            if (TextUtil.isEmpty(simba)) {
                H5PlusCallbackUtil.execCallback(pWebview, callBackID, "呼叫号码不能为空");
            } else {
                //呼叫视频电话
                Message msgFromClient = Message.obtain(null, 274);
                // The number travels in the message's data Bundle under the key "number".
                Bundle bundle = new Bundle();
                bundle.putString("number", simba);
                msgFromClient.setData(bundle);
                mService.send(msgFromClient);
            }

        } catch (Exception e) {
            // Every exception lands here, including a failed send or a null mService, and each is
            // reported as a parse error.
            H5PlusCallbackUtil.execCallback(pWebview, callBackID, "数据解析错误");
        }
    }
}
