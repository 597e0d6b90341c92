/*
 * Answers the page with the app's version name, wrapped in a BaseResultData with code 200, through
 * the success callback. No input beyond the callback id is read.
 */
package cn.calnotra.activitys.plusapp.H5PlusPlugin.handlers;

import android.os.Messenger;

import cn.calnotra.activitys.plusapp.H5PlusPlugin.SimbaPluginHandler;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.util.H5PlusCallbackUtil;
import cn.calnotra.util.PackUtils;
import cn.calnotra.webview.lighting.jsbridge.BridgeHandler;

import io.dcloud.common.DHInterface.IWebview;

import org.json.JSONArray;

public class AndroidAppVersionHandler implements SimbaPluginHandler {

    @Override
    public void callback(IWebview pWebview, JSONArray array) {
        String callBackID = array.optString(0);
        // The version is read using the application context held by SimbaApplication, not the
        // webview's context.
        String versionName = PackUtils.getVersionName(SimbaApplication.mContext);
        BridgeHandler.BaseResultData resultData = new BridgeHandler.BaseResultData();
        resultData.code = 200;
        resultData.responseData = versionName;
        H5PlusCallbackUtil.execCallbackSuccee(pWebview, callBackID, resultData);
    }

    /**
     * Messenger variant is empty for this handler.
     */
    @Override
    public void callback(IWebview pWebview, JSONArray array, Messenger mService) {

    }
}
