/*
 * Opens the conference screen through ActivityUtil from the two-argument overload. An empty data
 * string opens it plain, while a JSON array of name and number objects opens it with parallel
 * arrays and then reports success. Invalid JSON falls back to the plain screen without a callback.
 */
package cn.calnotra.activitys.plusapp.H5PlusPlugin.handlers;

import android.os.Messenger;

import cn.calnotra.activitys.plusapp.H5PlusPlugin.SimbaPluginHandler;
import cn.calnotra.util.ActivityUtil;
import cn.calnotra.util.H5PlusCallbackUtil;
import cn.calnotra.util.RegexUtils;
import cn.calnotra.util.TextUtil;

import io.dcloud.common.DHInterface.IWebview;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OpenTeleconferenceHandler implements SimbaPluginHandler {

    @Override
    public void callback(IWebview pWebview, JSONArray array, Messenger mService) {

    }

    @Override
    public void callback(IWebview pWebview, JSONArray array) {
        String callBackID = array.optString(0);
        String data = array.optString(1);
        // optString returns an empty string when index 1 is missing, so a call with only a
        // callback ID takes this branch.
        if (TextUtil.isEmpty(data)) {
            ActivityUtil.toConferenceMainActivity(pWebview.getContext());

        } else {
            try {

                JSONArray a = new JSONArray(data);
                int l = a.length();
                long[] simbas = new long[l];
                String[] names = new String[l];
                for (int i = 0; i < l; i++) {
                    JSONObject obj = a.getJSONObject(i);
                    String name = obj.getString("name");
                    String number = obj.getString("number");
                    // names[i] belongs with simbas[i]; an entry lacking name or number throws and
                    // drops the whole list.
                    simbas[i] = RegexUtils.getLong(number);
                    names[i] = name;
                }
                ActivityUtil.toConferenceMainActivity(pWebview.getContext(), simbas, names);
                H5PlusCallbackUtil.execCallbackSuccee(pWebview, callBackID);
            } catch (JSONException e) {
                ActivityUtil.toConferenceMainActivity(pWebview.getContext());
            }
        }
    }

}
