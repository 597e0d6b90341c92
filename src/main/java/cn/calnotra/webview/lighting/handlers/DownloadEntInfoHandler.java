/*
 * Asks DownloadOneEnterFile to fetch one enterprise's data for the page's entId and reports
 * success once that call returns. A missing param or entId 0 fails.
 */
package cn.calnotra.webview.lighting.handlers;

import android.content.Context;

import cn.calnotra.webview.lighting.jsbridge.BridgeHandler;
import cn.calnotra.webview.lighting.jsbridge.CallBackFunction;

import com.google.gson.Gson;

import pro.simba.domain.interactor.enter.DownloadOneEnterFile;

public class DownloadEntInfoHandler implements BridgeHandler {

    @Override
    public void handler(Context mActivity, String data, CallBackFunction function) {
        DataParam dataParam = new Gson().fromJson(data, DataParam.class);
        if(dataParam  == null || dataParam.entId == 0){
            MessageHandlersUtil.failCallBack("参数错误",function);
            return;
        }

        // The cast keeps the low 32 bits, so ids in int range pass through unchanged.
        DownloadOneEnterFile.getInstance().downLoadOneEnter((int) dataParam.entId);

        MessageHandlersUtil.succeeCallBack(function);




    }

    class DataParam{
        long entId;
    }
}
