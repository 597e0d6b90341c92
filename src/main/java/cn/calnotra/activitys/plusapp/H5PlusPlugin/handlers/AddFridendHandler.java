/*
 * Opens the app's search screen in user-search mode (type 0) using the "key" from the page's JSON
 * object, and reports success as soon as the screen is started, not after a search completes. If
 * element 1 is not a JSON object, the page receives "参数错误" instead.
 */
package cn.calnotra.activitys.plusapp.H5PlusPlugin.handlers;

import android.os.Messenger;

import cn.calnotra.activitys.plusapp.H5PlusPlugin.SimbaPluginHandler;
import cn.calnotra.activitys.search.SearchActivity;
import cn.calnotra.util.H5PlusCallbackUtil;

import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.util.JSUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddFridendHandler implements SimbaPluginHandler {

    @Override
    public void callback(IWebview pWebview, JSONArray array) {
        String callBackID = array.optString(0);
        // optJSONObject returns null when element 1 is absent or is not a JSONObject, for example
        // when it is a JSON string, so that case reaches the error branch.
        JSONObject jsonObject = array.optJSONObject(1);
        if(jsonObject!=null){
            String key = jsonObject.optString("key");
            // 0：查找用户
            SearchActivity.startSearchActivity(pWebview.getContext(), 0, key);
            H5PlusCallbackUtil.execCallbackSuccee(pWebview, callBackID);
        } else {
            JSUtil.execCallback(pWebview, callBackID, "参数错误", JSUtil.ERROR, false);
        }

    }

    /**
     * Messenger variant is empty for this handler.
     */
    @Override
    public void callback(IWebview pWebview, JSONArray array, Messenger mService) {

    }

}
