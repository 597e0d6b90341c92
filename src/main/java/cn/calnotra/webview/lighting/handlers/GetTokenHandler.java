/*
 * Returns the token from AotImCom to the page. An empty token is still sent, but with code -1
 * instead of 200, so the page must check code before it uses responseData.
 */
package cn.calnotra.webview.lighting.handlers;

import android.content.Context;

import cn.calnotra.im.com.AotImCom;
import cn.calnotra.util.TextUtil;
import cn.calnotra.webview.lighting.jsbridge.BridgeHandler;
import cn.calnotra.webview.lighting.jsbridge.CallBackFunction;

/**
 * 获取token
 */

public class GetTokenHandler implements BridgeHandler {


    @Override
    public void handler(Context context, String data, CallBackFunction function) {
        String token = AotImCom.getInstance().getToken();
        BaseResultData baseResultData = new BaseResultData();

        if (TextUtil.isEmpty(token)) {
            baseResultData.code = -1;
        } else {
            baseResultData.code = 200;
        }
        baseResultData.responseData = token;
        MessageHandlersUtil.callBack(baseResultData, function);
    }
}
