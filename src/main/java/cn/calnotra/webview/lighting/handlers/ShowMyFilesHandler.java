/*
 * Opens the company offline files screen through ActivityUtil and reports success to the page at
 * once. The payload is never read.
 */
package cn.calnotra.webview.lighting.handlers;

import android.content.Context;

import cn.calnotra.util.ActivityUtil;
import cn.calnotra.webview.lighting.jsbridge.BridgeHandler;
import cn.calnotra.webview.lighting.jsbridge.CallBackFunction;

/**
 * 跳转至个人文件
 */
public class ShowMyFilesHandler implements BridgeHandler {
    @Override
    public void handler(Context context, String data, CallBackFunction function) {

        ActivityUtil.toCompanyOfflineFileActivity(context);

        MessageHandlersUtil.succeeCallBack(function);


    }
}
