/*
 * Starts the screen behind ActivityUtil.toCompanyOfflineFileActivity and at once reports success
 * to the page with a fixed string, so success means only that the start was requested; the
 * Messenger overload does nothing.
 */
package cn.calnotra.activitys.plusapp.H5PlusPlugin.handlers;

import android.os.Messenger;

import cn.calnotra.activitys.plusapp.H5PlusPlugin.SimbaPluginHandler;
import cn.calnotra.util.ActivityUtil;
import cn.calnotra.util.H5PlusCallbackUtil;

import io.dcloud.common.DHInterface.IWebview;

import org.json.JSONArray;

public class ShowMyFilesHandler implements SimbaPluginHandler {

    @Override
    public void callback(IWebview pWebview, JSONArray array,
            Messenger mService) {
    }

    @Override
    public void callback(IWebview pWebview, JSONArray array) {

        String callBackID = array.optString(0);
        ActivityUtil.toCompanyOfflineFileActivity(pWebview.getContext());
        H5PlusCallbackUtil.execCallbackSuccee(pWebview, callBackID, "成功");
    }
}
