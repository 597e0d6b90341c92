/*
 * Opens the teleconference screen, optionally pre-filled with participants. The page sends these
 * as a JSON array of objects with name and number keys. Names and numeric ids are collected into
 * two parallel arrays and passed together to ActivityUtil. Any parse problem falls back to the
 * empty screen, and success is reported either way.
 */
package cn.calnotra.webview.lighting.handlers;

import android.content.Context;

import cn.calnotra.util.ActivityUtil;
import cn.calnotra.util.RegexUtils;
import cn.calnotra.util.TextUtil;
import cn.calnotra.webview.lighting.jsbridge.BridgeHandler;
import cn.calnotra.webview.lighting.jsbridge.CallBackFunction;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 电话会议
 */
public class ShowTeleconferenceHandler implements BridgeHandler {

    @Override
    public void handler(Context context, String data, CallBackFunction function) {

        // An empty payload means no participants, so the plain screen opens.
        if (TextUtil.isEmpty(data)) {
            ActivityUtil.toConferenceMainActivity(context);
            MessageHandlersUtil.succeeCallBack(function );
        }else{
            String[]   names = null;
            long[]    ids   = null;
            try {
                //数组
                JSONArray jsonArray = null;
                jsonArray = new JSONArray(data);

                int           count         = 0;
                count = jsonArray.length();
                // Both arrays take the JSON array's length and are filled index by index, so
                // names[i] belongs to ids[i]. An empty array [] gives two zero-length arrays.
                ids = new long[count];
                names = new String[count];
                //获取array下数据
                for (int i = 0; i < count; i++) {
                    JSONObject simba =  jsonArray.getJSONObject(i);

                    String name=simba.getString("name");
                    String number =simba.getString("number");

                    // RegexUtils turns the number text into a long. For
                    // [{"name":"A","number":"100"}] the arrays become one id taken from "100" and
                    // names ["A"].
                    long id = RegexUtils.getLong(number);

                    ids[i] = id;
                    names[i]=name;
                }

                ActivityUtil.toConferenceMainActivity(context, ids, names);
            } catch (JSONException e) {

                // Lands here on invalid JSON, a non-object element, or a missing name or number
                // key, and opens the screen without participants.
                ActivityUtil.toConferenceMainActivity(context);
            }

            MessageHandlersUtil.succeeCallBack(function );

        }


    }
}
