/*
 * Starts a location lookup and answers the bridge call from the listener it registers. A null JSON
 * string becomes a plain failure; otherwise the string is parsed into an AddressBean and sent with
 * code 200.
 */
package cn.calnotra.webview.lighting.handlers;

import android.content.Context;

import cn.calnotra.activitys.location.AddressBean;
import cn.calnotra.activitys.location.LocationUtils;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.webview.lighting.jsbridge.BridgeHandler;
import cn.calnotra.webview.lighting.jsbridge.CallBackFunction;

import com.google.gson.Gson;

/**
 * 获取当前位置信息
 */
public class GetCurrentLocationHandler implements BridgeHandler {


    @Override
    public void handler(Context context, String data, final CallBackFunction function) {

        // Uses the application-wide context, not the context passed in to handler.
        LocationUtils temp = new LocationUtils(SimbaApplication.mContext);

        temp.setGetListener(new LocationUtils.OnLocationGot() {
            @Override
            public void callBackReturnLocation(String gson) {
                // Null means no location was obtained, and the early return keeps the Gson parse
                // below from seeing it.
                if (gson == null) {
                    MessageHandlersUtil.failCallBack(function);
                    return;
                }

                BaseResultData target = new BaseResultData();

                target.code = 200;

                AddressBean data = new Gson().fromJson(gson, AddressBean.class);

                target.responseData = data;
                MessageHandlersUtil.callBack(target, function);

            }
        });
    }


}
