/*
 * Opens the traffic screen through TrafficUtil for the enterprise and department ids the page
 * sends, then reports success.
 */
package cn.calnotra.webview.lighting.handlers;

import android.content.Context;

import cn.calnotra.trafficemergency.support.TrafficUtil;
import cn.calnotra.webview.lighting.jsbridge.BridgeHandler;
import cn.calnotra.webview.lighting.jsbridge.CallBackFunction;

import com.google.gson.Gson;

public class CommandMeetingHandler implements BridgeHandler {
	
    @Override
    public void handler(Context mActivity, String data, CallBackFunction function) {
        try {
            DataParam dataParam = new Gson().fromJson(data, DataParam.class);
            // A null parse result throws on field access and reaches the catch, so the page gets a
            // failure instead.
            TrafficUtil.startActivity(mActivity, dataParam.entId, dataParam.depId);
            MessageHandlersUtil.succeeCallBack(function);
            } catch (Exception e) {
                e.printStackTrace();
                MessageHandlersUtil.failCallBack(function);
            }   
        }
    
    class DataParam {
        int entId;
        int depId;
    }
}
