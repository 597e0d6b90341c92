/*
 * Hides the loading view of the hosting browser activity. A null context, or one that is not a
 * BaseBrowserActivity, does nothing, and no reply is sent through the callback.
 */
package cn.calnotra.webview.lighting.handlers;

import android.content.Context;

import cn.calnotra.activitys.base.BaseBrowserActivity;
import cn.calnotra.webview.lighting.jsbridge.BridgeHandler;
import cn.calnotra.webview.lighting.jsbridge.CallBackFunction;

/**
 * 隐藏h5加载的loading框
 */

public class HideLoadingViewHandler implements BridgeHandler {
    @Override
    public void handler(Context context, String data, CallBackFunction function) {
        if (context == null)
            return;

        if (context instanceof BaseBrowserActivity) {
            BaseBrowserActivity bbActivity = (BaseBrowserActivity) context;
            bbActivity.hideLoadingView();
        }


    }
}
