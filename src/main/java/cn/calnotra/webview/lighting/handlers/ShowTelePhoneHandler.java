/*
 * Starts the dial screen from the given context and reports success at once, ignoring the payload.
 * Success only means the start request was issued.
 */
package cn.calnotra.webview.lighting.handlers;

import android.content.Context;
import android.content.Intent;

import cn.calnotra.activitys.call.DialActivity;
import cn.calnotra.webview.lighting.jsbridge.BridgeHandler;
import cn.calnotra.webview.lighting.jsbridge.CallBackFunction;

/**
 * 拨号
 */
public class ShowTelePhoneHandler implements BridgeHandler {

    @Override
    public void handler(Context context, String data, CallBackFunction function) {
        Intent intent=new Intent(context, DialActivity.class);
        context.startActivity(intent);
        MessageHandlersUtil.succeeCallBack(function);
    }
}
