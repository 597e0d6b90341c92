/*
 * Starts DialActivity for a number sent by the page. The two-argument overload reads a callback ID
 * and a JSON string from the array, takes its "number" field and launches the dial screen with
 * that number and index 2. The Messenger overload is empty.
 */
package cn.calnotra.activitys.plusapp.H5PlusPlugin.handlers;

import android.content.Intent;
import android.os.Messenger;

import cn.calnotra.activitys.call.DialActivity;
import cn.calnotra.activitys.plusapp.H5PlusPlugin.SimbaPluginHandler;
import cn.calnotra.util.H5PlusCallbackUtil;
import cn.calnotra.util.JsonObjecthelper;

import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.util.JSUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OpenCallPhoneHandler implements SimbaPluginHandler {

    @Override
    public void callback(final IWebview pWebview, JSONArray array,
                         Messenger mService) {
    }

    @Override
    public void callback(IWebview pWebview, JSONArray array) {

        String callBackID = array.optString(0);
        String data = array.optString(1);

        try {
            // optString gives an empty string when index 1 is missing; that fails to parse and
            // lands in the error callback below.
            JSONObject json = new JSONObject(data);
            String number = JsonObjecthelper.getString(json, "number");
            Intent intent = new Intent(pWebview.getContext(),
                    DialActivity.class);
            // SINGLE_TOP reuses a DialActivity already at the top of the stack instead of stacking
            // another copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("phonenumber", number);
            intent.putExtra(DialActivity.INDEX, 2);
            pWebview.getContext().startActivity(intent);
            // Success means the dial screen was started, not that a call was placed. Invalid JSON
            // sends an error callback.
            H5PlusCallbackUtil.execCallbackSuccee(pWebview, callBackID);

        } catch (JSONException e) {
            e.printStackTrace();
            JSUtil.execCallback(pWebview, callBackID, e.getMessage(), JSUtil.ERROR, false);
        }

    }

}
