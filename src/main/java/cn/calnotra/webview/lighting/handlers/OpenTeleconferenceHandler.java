/*
 * Opens the conference screen, preselecting people when the bridge data is a JSON array of objects
 * with "name" and "number". Empty data, or any parse error including a missing key, opens the
 * screen with no selection. No callback is sent on any path.
 */
package cn.calnotra.webview.lighting.handlers;

import android.content.Context;

import cn.calnotra.data.GlobalVarData;
import cn.calnotra.util.ActivityUtil;
import cn.calnotra.util.RegexUtils;
import cn.calnotra.util.TextUtil;
import cn.calnotra.webview.lighting.jsbridge.BridgeHandler;
import cn.calnotra.webview.lighting.jsbridge.CallBackFunction;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开启会议
 */
public class OpenTeleconferenceHandler implements BridgeHandler {
    @Override
    public void handler(Context context, String data, CallBackFunction function) {
        // data为空的话，直接进入会议页面
        if(TextUtil.isEmpty(data)){
            ActivityUtil.toConferenceMainActivity(context);
        }else{
            // data不为空的话，将这些人的信息传入会议页面
            try {
                JSONArray jsonArray = new JSONArray(data);
                int len = jsonArray.length();
                // Both arrays keep the full input length. An entry equal to the current simba id
                // leaves its slot at 0 and null, so indexes still line up with the input.
                long[] selectUserIds = new long[len];
                String[] selectUserName = new String[len];
                for(int i = 0; i < len ; i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String name = jsonObject.getString("name");
                    String simbaId = jsonObject.getString("number");
                    // "number" is parsed as a long and compared with the current simba id to leave
                    // out the current user.
                    long uid = RegexUtils.getLong(simbaId);
                    if(uid != GlobalVarData.getInstance().getCurrentSimbaId()) {
                        selectUserIds[i] = uid;
                        selectUserName[i] = name;
                    }
                }

                ActivityUtil.toConferenceMainActivity(context, selectUserIds, selectUserName);

            } catch (JSONException e) {
                // 解析出错就只能直接进入
                ActivityUtil.toConferenceMainActivity(context);
            }
        }
    }
}
