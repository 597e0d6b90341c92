/*
 * Replies with code 200 and the result of NetWorkUtils.netWorkAvailable turned into its string
 * form, so the page reads the network state as text.
 */
package cn.calnotra.webview.lighting.handlers;

import android.content.Context;

import cn.calnotra.util.NetWorkUtils;
import cn.calnotra.webview.lighting.jsbridge.BridgeHandler;
import cn.calnotra.webview.lighting.jsbridge.CallBackFunction;

/**
 * 获取网络状态
 */
public class GetNetworkStateHandler implements BridgeHandler{
    @Override
    public void handler(Context context, String data, CallBackFunction function) {
        BaseResultData target = new BaseResultData();
        target.code = 200;
        target.responseData = "" + NetWorkUtils.netWorkAvailable(context);
        MessageHandlersUtil.callBack(target, function);
    }
}
