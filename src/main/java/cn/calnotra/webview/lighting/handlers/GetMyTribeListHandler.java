/*
 * Lists the groups held by GroupData as tribeId and tribeName pairs and replies with code 200 in
 * every case, sending an empty array when there are no groups.
 */
package cn.calnotra.webview.lighting.handlers;

import android.content.Context;

import cn.calnotra.bean.GroupBean;
import cn.calnotra.data.GroupData;
import cn.calnotra.webview.lighting.jsbridge.BridgeHandler;
import cn.calnotra.webview.lighting.jsbridge.CallBackFunction;

import com.google.gson.JsonParser;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取我的群组列表
 */

public class GetMyTribeListHandler implements BridgeHandler {

    @Override
    public void handler(Context context, String data, CallBackFunction function) {
        List<GroupBean> groups = GroupData.getInstance().getGroups();

        JSONArray jsonArray = new JSONArray();
        if (groups != null && groups.size() > 0) {
            try {
                for(GroupBean item : groups){
                    JSONObject object = new JSONObject();
                    // Both values are joined to an empty string, so the page gets strings, and a
                    // null name becomes the text "null".
                    object.put("tribeId", "" + item.gid);
                    object.put("tribeName", "" + item.groupName);
                    jsonArray.put(object);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        BaseResultData target = new BaseResultData();
        target.code = 200;
        // Re-parsed into a Gson JsonElement, so BaseResultData carries a Gson tree rather than an
        // org.json object.
        target.responseData = JsonParser.parseString(jsonArray.toString());
        MessageHandlersUtil.callBack(target, function);
    }

}
