/*
 * Opens the teleconference history screen through TmActivityUtil for the H5 page, then reports
 * success using the callback id at index 0 of the argument array. Only the two-argument callback
 * does any work; the Messenger variant is empty.
 */
package cn.calnotra.activitys.plusapp.H5PlusPlugin.handlers;

import android.os.Messenger;

import cn.calnotra.activitys.newteleconference.manager.TmActivityUtil;
import cn.calnotra.activitys.plusapp.H5PlusPlugin.SimbaPluginHandler;
import cn.calnotra.util.H5PlusCallbackUtil;

import io.dcloud.common.DHInterface.IWebview;

import org.json.JSONArray;

/**
 * 功能点在此界面实现，h5提供URL界面
 */
public class ShowTeleconferenceRecordHandler implements SimbaPluginHandler{

    @Override
    public void callback(IWebview pWebview, JSONArray array, Messenger mService) {

    }

    @Override
    public void callback(IWebview pWebview, JSONArray array) {
        String callBackID = array.optString(0);
        TmActivityUtil.toTmHistoryActivity(pWebview.getContext());
        H5PlusCallbackUtil.execCallbackSuccee(pWebview, callBackID);
    }
}
