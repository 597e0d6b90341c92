/*
 * Lets a page pick a location in the map activity and receive it later. handler stores the
 * callback function in a field and starts LocationOverlayActivity for a result with request code
 * 108. callback reads the returned intent and replies through that stored function, so handler
 * must run first. A second request made before the first result arrives replaces the stored
 * function.
 */
package cn.calnotra.webview.lighting.handlers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.location.LocationOverlayActivity;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.webview.lighting.jsbridge.CallBackBridgeHandler;
import cn.calnotra.webview.lighting.jsbridge.CallBackFunction;

import org.json.JSONException;
import org.json.JSONObject;

public class GetLocationHandler implements CallBackBridgeHandler {
    CallBackFunction function;
    @Override
    public void handler(Context context, String data, CallBackFunction function) {
        this.function = function;
        // The context must be an Activity, since it is cast for startActivityForResult.
        Intent intent = new Intent(context, LocationOverlayActivity.class);
        ((Activity) context).startActivityForResult(intent, 108);
    }

    @Override
    public void callback(Activity activity, Intent data, int resultCode) {
        JSONObject jsonObject = new JSONObject();
        JSONObject responseObject = new JSONObject();
        // Success depends only on whether an intent came back; resultCode is not consulted, and a
        // missing lat or lng defaults to 0.
        if(data != null){
            double mLatitude = data.getDoubleExtra("lat",0);
            double mLongitude = data.getDoubleExtra("lng",0);
            String mAddressName = data.getStringExtra("addressname");
            String mAddressTitle = data.getStringExtra("title");
            try {
                if (SimbaApplication.mContext.getResources().getBoolean(R.bool.is_need_double_location)) {
                    responseObject.put("latitude",mLatitude);
                    responseObject.put("longitude",mLongitude);

                } else{
                    // When the resource flag is false, degrees are scaled by one million, e.g.
                    // latitude 31.2304 is sent as 31230400.0.
                    responseObject.put("latitude",  (mLatitude) * 1000000);
                    responseObject.put("longitude",(mLongitude) * 1000000);
                }
                responseObject.put("description",mAddressName);
                responseObject.put("title",mAddressTitle);
                jsonObject.put("code",200);
                jsonObject.put("responseData",responseObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            MessageHandlersUtil.callBack(jsonObject.toString(), function);

        } else {
            MessageHandlersUtil.failCallBack(function);
        }
    }
}
