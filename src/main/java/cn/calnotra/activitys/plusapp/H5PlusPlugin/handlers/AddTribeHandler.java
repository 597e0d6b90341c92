/*
 * Opens the app's search screen in group-search mode (type 1) using the "key" from the page's
 * data, and reports success once the screen is started. Element 1 is read as text and parsed into
 * a JSONObject, so malformed JSON returns "数据解析错误" to the page instead.
 */
package cn.calnotra.activitys.plusapp.H5PlusPlugin.handlers;

import android.os.Messenger;

import cn.calnotra.activitys.plusapp.H5PlusPlugin.SimbaPluginHandler;
import cn.calnotra.activitys.search.SearchActivity;
import cn.calnotra.util.H5PlusCallbackUtil;
import cn.calnotra.util.JsonObjecthelper;

import io.dcloud.common.DHInterface.IWebview;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddTribeHandler implements SimbaPluginHandler {

    @Override
    public void callback(IWebview pWebview, JSONArray array) {
        String callBackID = array.optString(0);
        String data = array.optString(1);
        try {
            // Unlike a direct object lookup, the payload here is parsed from its string form, so
            // both a string and an object in element 1 can reach this parse.
            JSONObject jsonObject = new JSONObject(data);
            String key = JsonObjecthelper.getString(jsonObject, "key");
            // 1：查找群
            SearchActivity.startSearchActivity(pWebview.getContext(), 1, key);
            H5PlusCallbackUtil.execCallbackSuccee(pWebview, callBackID);
        } catch (JSONException e) {
            e.printStackTrace();
            H5PlusCallbackUtil.execCallback(pWebview, callBackID, "数据解析错误");
        }
    }

    /**
     * Messenger variant is empty for this handler.
     */
    @Override
    public void callback(IWebview pWebview, JSONArray array, Messenger mService) {

    }

}
