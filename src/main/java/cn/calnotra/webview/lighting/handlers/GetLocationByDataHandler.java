/*
 * Reads lat, lng and content from the JSON argument and opens the in-app map activity on that
 * point. It sends no reply through the callback function.
 */
package cn.calnotra.webview.lighting.handlers;

import android.content.Context;

import cn.calnotra.activitys.location.LocationOverlayActivity;
import cn.calnotra.util.JsonObjecthelper;
import cn.calnotra.webview.lighting.jsbridge.BridgeHandler;
import cn.calnotra.webview.lighting.jsbridge.CallBackFunction;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取地图位置信息 ，并打开APP 内地图，并定位的坐标位置
 */

public class GetLocationByDataHandler implements BridgeHandler {


    @Override
    public void handler(Context context, String data, CallBackFunction function) {
        try {
            JSONObject jsonObject = new JSONObject(data);

            // Both coordinates arrive as strings. A value that is not a number throws
            // NumberFormatException, which is caught below and only printed, and the map is then
            // not opened.
            double latitude = Double.parseDouble(JsonObjecthelper.getString(jsonObject, "lat"));
            double longitude = Double.parseDouble(JsonObjecthelper.getString(jsonObject, "lng"));

            String content =  JsonObjecthelper.getString(jsonObject, "content");

            LocationOverlayActivity.startLocationOverlayActivity(context, latitude, longitude, content, false);

        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }

    }
}
