/*
 * Opens a location overlay screen for coordinates sent by the web page, after asking for fine
 * location permission. The JSON payload is parsed by Gson into LocationParam. A null result, which
 * Gson gives for empty input, fails the call with a parameter error. Otherwise the page is
 * answered later, from the permission subscriber.
 */
package cn.calnotra.webview.lighting.handlers;

import android.Manifest;
import android.app.Activity;
import android.content.Context;

import cn.calnotra.activitys.location.LocationOverlayActivity;
import cn.calnotra.util.PermissionUtil;
import cn.calnotra.webview.lighting.jsbridge.BridgeHandler;
import cn.calnotra.webview.lighting.jsbridge.CallBackFunction;

import com.google.gson.Gson;
import com.tbruyelle.rxpermissions.RxPermissions;

public class ShowLocationHandler implements BridgeHandler {
    @Override
    public void handler( final Context context, String data, CallBackFunction function) {
        Gson gson = new Gson();
        try {
            final LocationParam locationParam = gson.fromJson(data, LocationParam.class);

            if(locationParam==null){
                MessageHandlersUtil.failCallBack("参数错误",function);
            }else{
                // Casting context to Activity means the handler must be called with an Activity.
                // The permission request is asynchronous, so the JavaScript callback is answered
                // from the subscriber after handler has already returned.
                new RxPermissions((Activity) context).request(Manifest.permission.ACCESS_FINE_LOCATION)
                        .subscribe(aBoolean -> {
                                    if(aBoolean) {
                                        // The last argument, true, is passed through to the
                                        // overlay launcher. Success is reported as soon as the
                                        // start request is issued, not when the user leaves the
                                        // screen.
                                        LocationOverlayActivity.startLocationOverlayActivity(context, locationParam.latitude, locationParam.longitude, locationParam.description, locationParam.title, true);
                                        MessageHandlersUtil.succeeCallBack(function);
                                    } else {
                                        // If the user refuses, the shared permission dialog is
                                        // shown and the call also fails, so the page still gets an
                                        // answer.
                                        PermissionUtil.showCommonPermissionDialog(context);
                                        MessageHandlersUtil.failCallBack("没有定位权限",function);
                                    }
                                }
                                ,
                                throwable -> {
                                    throwable.printStackTrace();
                                    MessageHandlersUtil.failCallBack("出错了",function);
                                });
            }
        }catch (Exception e){
            // Catches Gson syntax errors and a failed Activity cast, and reports both with the
            // same generic error message.
            e.printStackTrace();
            MessageHandlersUtil.failCallBack("出错了",function);
        }
    }

    /**
     * Field names must match the JSON keys exactly for Gson. Missing numeric keys stay 0.0 and
     * missing strings stay null.
     */
    class LocationParam{
        public double latitude;
        public double longitude;
        public String description;
        public String title;
    }
}
