/*
 * Opens the teleconference history list through TmActivityUtil and reports success right away. The
 * payload is not read.
 */
package cn.calnotra.webview.lighting.handlers;

import android.content.Context;

import cn.calnotra.activitys.newteleconference.manager.TmActivityUtil;
import cn.calnotra.webview.lighting.jsbridge.BridgeHandler;
import cn.calnotra.webview.lighting.jsbridge.CallBackFunction;

/**
 * 跳转至电话会议记录列表
 */
public class ShowTeleconferenceRecordHandler implements BridgeHandler {
    @Override
    public void handler(final Context context, String data, CallBackFunction function) {

        TmActivityUtil.toTmHistoryActivity(context);
        MessageHandlersUtil.succeeCallBack(function);
    }
}
