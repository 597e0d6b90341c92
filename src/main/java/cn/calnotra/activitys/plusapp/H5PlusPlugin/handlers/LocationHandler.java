/*
 * Lets the page pick a location on a map screen and get the choice back. The three-argument
 * callback turns the JSON argument into three optional UI strings, registers an onActivityResult
 * listener on the hosting app, then starts LocationOverlayActivity with request code 102. When a
 * result for 102 arrives, the listener unregisters itself and converts the returned Intent into
 * {code:200, responseData:{latitude, longitude, description, title}}, sending that or a failure to
 * the page. The listener is registered before the activity starts so it is in place when the
 * result returns.
 */
package cn.calnotra.activitys.plusapp.H5PlusPlugin.handlers;

import android.app.Activity;
import android.content.Intent;
import android.os.Messenger;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.location.LocationOverlayActivity;
import cn.calnotra.activitys.plusapp.H5PlusPlugin.SimbaPluginHandler;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.util.H5PlusCallbackUtil;

import io.dcloud.common.DHInterface.IApp;
import io.dcloud.common.DHInterface.ISysEventListener;
import io.dcloud.common.DHInterface.IWebview;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocationHandler implements SimbaPluginHandler {

    /**
     * Each key is read from the request JSON and used again to look up its value in the request
     * map.
     */
    private static final String JSON_KEY_RIGHT_BTN_TITLE = "rightBtnTitle";
    private static final String JSON_KEY_NAV_TITLE = "navTitle";
    private static final String JSON_KEY_SEARCH_PLACEHOLDER = "searchPlaceholder";

    @Override
    public void callback(final IWebview pWebView, JSONArray array, Messenger mService) {
        final String callBackID = array.optString(0);

        String requestJsonStr = array.optString(1);
        Map<String, String> requestMap = getOpenLocationOverlayActivityMapByJsonStr(requestJsonStr);
        // The map is null only when the argument cannot be parsed as a JSON object, including the
        // empty string optString returns for a missing element.
        if (requestMap == null) {
            H5PlusCallbackUtil.execCallback(pWebView, callBackID, -1, pWebView.getContext().getString(R.string.h5_callback_fail));
            return;
        }

        // The hosting app is kept in a final so the listener can unregister itself from the same
        // object later.
        final IApp app = pWebView.obtainFrameView().obtainApp();
        app.registerSysEventListener(new ISysEventListener() {
            @Override
            public boolean onExecute(SysEventType eventType, Object pArgs) {
                if (eventType == ISysEventListener.SysEventType.onActivityResult) {
                    // pArgs holds requestCode, resultCode and the Intent. Results for other
                    // request codes are ignored, and this listener stays registered until a 102
                    // result arrives.
                    if ((Integer) ((Object[]) pArgs)[0] != 102) {
                        return false;
                    }
                    // Unregistering before handling means each listener answers only one result,
                    // so later requests do not trigger stale listeners with old callback IDs.
                    app.unregisterSysEventListener(this, ISysEventListener.SysEventType.onActivityResult);
                    JSONObject resultData = getResultData(pArgs);
                    if (resultData == null) {
                        H5PlusCallbackUtil.execCallback(pWebView, callBackID, -1, pWebView.getContext().getString(R.string.h5_callback_fail));
                    } else {
                        H5PlusCallbackUtil.executeCallbackSuccess(pWebView, callBackID, resultData);
                    }
                }
                return false;
            }
        }, ISysEventListener.SysEventType.onActivityResult);

        LocationOverlayActivity.startThisActivityForResult(pWebView.getActivity(), requestMap.get(JSON_KEY_NAV_TITLE), requestMap.get(JSON_KEY_RIGHT_BTN_TITLE), requestMap.get(JSON_KEY_SEARCH_PLACEHOLDER), 102);
    }

    @Override
    public void callback(IWebview pWebView, JSONArray array) {

    }

    /**
     * Unpacks the Object[] event arguments as an Integer request code, an Integer result code and
     * an Intent.
     */
    private JSONObject getResultData(Object pArgs) {
        Object[] _args = (Object[]) pArgs;
        int requestCode = ((Integer) _args[0]).intValue();
        int resultCode = ((Integer) _args[1]).intValue();
        Intent data = (Intent) _args[2];

        JSONObject resultJSONObject = null;
        // Only a RESULT_OK result that carries an Intent yields a payload. A cancelled screen or a
        // missing Intent gives null, which becomes a failure callback.
        if (requestCode == 102 && data != null && resultCode == Activity.RESULT_OK) {
            resultJSONObject = getResultJsonStrByIntent(data);
        }
        return resultJSONObject;
    }

    /**
     * Builds the success payload from the Intent's extras. Missing coordinates default to 0, and
     * missing address strings stay null.
     */
    private JSONObject getResultJsonStrByIntent(Intent intent) {
        JSONObject resultJSONObject = null;
        if (intent != null) {
            resultJSONObject = new JSONObject();
            JSONObject dataObject = new JSONObject();
            double mLatitude = intent.getDoubleExtra("lat", 0);
            double mLongitude = intent.getDoubleExtra("lng", 0);
            String mAddressName = intent.getStringExtra("addressname");
			String mAddressTitle = intent.getStringExtra("title");

            try {
				// A boolean resource chooses the coordinate format. When true, plain degrees are
				// sent; when false, both values are multiplied by 1,000,000, so a latitude of 30.5
				// becomes 30500000.0.
				if(SimbaApplication.mContext.getResources().getBoolean(R.bool.is_need_double_location)){
					dataObject.put("latitude", mLatitude);
					dataObject.put("longitude", mLongitude);
				}else {
					dataObject.put("latitude", mLatitude*1000000);
					dataObject.put("longitude", mLongitude*1000000);
				}

                dataObject.put("description", mAddressName);
				dataObject.put("title", mAddressTitle);

                resultJSONObject.put("code", 200);
                resultJSONObject.put("responseData", dataObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return resultJSONObject;
    }

    /**
     * Builds the three UI strings for the map screen, using "" for any key the request omits. It
     * returns null only when the string is not a valid JSON object.
     */
    private Map<String, String> getOpenLocationOverlayActivityMapByJsonStr(String requestJsonStr) {
        Map<String, String> requestMap = null;
        if (requestJsonStr != null) {
            JSONObject object;
            try {
                object = new JSONObject(requestJsonStr);
                requestMap = new HashMap<>();

                requestMap.put(JSON_KEY_RIGHT_BTN_TITLE, object.optString(JSON_KEY_RIGHT_BTN_TITLE, ""));
                requestMap.put(JSON_KEY_NAV_TITLE, object.optString(JSON_KEY_NAV_TITLE, ""));
                requestMap.put(JSON_KEY_SEARCH_PLACEHOLDER, object.optString(JSON_KEY_SEARCH_PLACEHOLDER, ""));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return requestMap;
    }
}
