/*
 * Answers a page request for the device's current position. The three-argument callback creates a
 * NewLocationUtils on the application context and registers a listener. When a result arrives,
 * getResultJSONObject turns it into a {code, responseData} object holding description, latitude
 * and longitude, or null when the lookup did not succeed. The listener then sends either that
 * payload or a failure with an error code back to the page named by callBackID.
 */
package cn.calnotra.activitys.plusapp.H5PlusPlugin.handlers;

import android.os.Messenger;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.base.bean.BaseResultBean;
import cn.calnotra.activitys.location.NewLocationUtils;
import cn.calnotra.activitys.location.bean.LocationBean;
import cn.calnotra.activitys.plusapp.H5PlusPlugin.SimbaPluginHandler;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.util.H5PlusCallbackUtil;

import io.dcloud.common.DHInterface.IWebview;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetCurrentLocationHandler implements SimbaPluginHandler {

    @Override
    public void callback(final IWebview pWebView, JSONArray array, Messenger mService) {
        final String callBackID = array.optString(0);
        NewLocationUtils locationUtils = new NewLocationUtils(SimbaApplication.mContext);
        // The reply is asynchronous, so the web view and callback ID are captured as finals for
        // the listener to use when the location arrives.
        locationUtils.setLocationChangedListener(new NewLocationUtils.LocationChangedListener() {
            @Override
            public void onLocationChanged(final BaseResultBean<LocationBean> locationResultBean) {
                JSONObject resultData = getResultJSONObject(locationResultBean);
                if (resultData == null) {
                    // Failures default to code -1, and only a result whose own code is -100 is
                    // reported as 205. For example, a result code of -100 gives 205, while code
                    // 500 or a null bean gives -1.
                    int errorCode = -1;
                    if (locationResultBean != null && locationResultBean.getCode() == -100) {
                        errorCode = 205;
                    }
                    H5PlusCallbackUtil.execCallback(pWebView, callBackID, errorCode, pWebView.getContext().getString(R.string.h5_callback_fail));
                } else {
                    H5PlusCallbackUtil.executeCallbackSuccess(pWebView, callBackID, resultData);
                }
            }
        });
    }

    /**
     * 定位失败的情况:
     * 1. 定位结果为 null
     * 2. 返回码不是200或没有定位数据
     * 3. locationType为4或0
     *
     * @param locationResultBean
     * @return
     */
    private boolean isLocationFailByLocationResultBean(BaseResultBean<LocationBean> locationResultBean) {
        boolean isFail = false;
        if (locationResultBean == null) {
            isFail = true;
        } else {
            final int code = locationResultBean.getCode();
            final LocationBean locationBean = locationResultBean.getResultObject();

            if (code != 200 || locationBean == null) {
                isFail = true;
            } else {
                int locationType = locationBean.getLocationType();
                if (locationType == 4 ||
                        locationType == 0) {
                    isFail = true;
                }
            }
        }

        return isFail;
    }

    @Override
    public void callback(IWebview pWebView, JSONArray array) {

    }

    /**
     * Returns null unless the result has code 200 and a non-null LocationBean. Otherwise it
     * returns {"code":200,"responseData":{"description","latitude","longitude"}}.
     */
    private JSONObject getResultJSONObject(BaseResultBean<LocationBean> locationResultBean) {
        JSONObject resultJson = null;
        if (locationResultBean == null || locationResultBean.getCode() != 200
                || locationResultBean.getResultObject() == null) {
            return resultJson;
        }

        try {
            resultJson = new JSONObject();
            JSONObject resultData = new JSONObject();

            resultData.put("description", locationResultBean.getResultObject().getAddress());
            // Appending "" sends both coordinates as strings rather than numbers, and a null
            // address is stored as-is.
            resultData.put("latitude", locationResultBean.getResultObject().getLatitude() + "");
            resultData.put("longitude", locationResultBean.getResultObject().getLongitude() + "");

            resultJson.put("code", 200);
            resultJson.put("responseData", resultData);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return resultJson;
    }
}
