/*
 * Closes the current browser tab when the bridge call comes from a BaseBrowserActivity and then
 * reports success. Any exception is reported as failure.
 */
package cn.calnotra.webview.lighting.handlers;

import android.content.Context;

import cn.calnotra.activitys.base.BaseBrowserActivity;
import cn.calnotra.webview.lighting.jsbridge.BridgeHandler;
import cn.calnotra.webview.lighting.jsbridge.CallBackFunction;

import com.google.gson.Gson;

public class CloseWindowHandler implements BridgeHandler {

    @Override
    public void handler(Context mActivity, String data, CallBackFunction function) {
        try {
            DataParam dataParam = new Gson().fromJson(data, DataParam.class);
            // From any other kind of Context nothing is closed and function is not called.
            if (mActivity instanceof BaseBrowserActivity) {
                BaseBrowserActivity activity = (BaseBrowserActivity) mActivity;
                activity.closeCurrentTab();
                MessageHandlersUtil.succeeCallBack(function);
            }

        } catch (Exception e) {
            e.printStackTrace();
            MessageHandlersUtil.failCallBack(function);
        }


        
    }

    class DataParam{
        String id;

    }
}
