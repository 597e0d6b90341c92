/*
 * Bridge handler whose handler method does nothing, so the page receives no callback for this
 * call.
 */
package cn.calnotra.webview.lighting.handlers;

import android.content.Context;

import cn.calnotra.webview.lighting.jsbridge.BridgeHandler;
import cn.calnotra.webview.lighting.jsbridge.CallBackFunction;

public class CreateDiscussionHandler implements BridgeHandler {

    @Override
    public void handler(Context mActivity, String data, CallBackFunction function) {
    }

}
