/*
 * Bridges a page request to MemberSelectorActivity and returns the selector's answer as JSON. The
 * Messenger overload reads a callback ID and a request JSON string from the array. It registers an
 * onActivityResult listener on the webview's app and then starts the selector with request code
 * 102. When a result with that code arrives, the listener removes itself and resultData turns the
 * returned Intent into a JSONObject. The listener then sends that object as a success, or an error
 * with code -1 and the failure string resource.
 */
package cn.calnotra.activitys.plusapp.H5PlusPlugin.handlers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Messenger;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.plusapp.H5PlusPlugin.SimbaPluginHandler;
import cn.calnotra.selectmember.view.imp.MemberSelectorActivity;
import cn.calnotra.util.H5PlusCallbackUtil;
import cn.calnotra.util.TextUtil;

import io.dcloud.common.DHInterface.IApp;
import io.dcloud.common.DHInterface.ISysEventListener;
import io.dcloud.common.DHInterface.IWebview;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MemberSelectorHandler implements SimbaPluginHandler {

    @Override
    public void callback(final IWebview pWebView, JSONArray array, Messenger mService) {
        final String callBackID = array.optString(0);
        final IApp app = pWebView.obtainFrameView().obtainApp();
        app.registerSysEventListener(new ISysEventListener(){
            @Override
            public boolean onExecute(SysEventType sysEventType, Object pArgs) {
                if(sysEventType==ISysEventListener.SysEventType.onActivityResult){
                    // pArgs is an Object array of request code, result code and Intent. Results
                    // for other request codes are left alone, and the listener stays registered
                    // for the selector's result.
                    if ((int) ((Object[]) pArgs)[0] != 102) {
                        return false;
                    }
                    // Unregistering on the selector's result keeps this to one callback per call.
                    app.unregisterSysEventListener(this,
                            SysEventType.onActivityResult);
                    JSONObject resultData=resultData(pArgs);
                    // null covers a non-OK result, no extras, an empty string or unparsable
                    // JSON; all of these are reported as -1.
                    if (resultData==null) {
                        H5PlusCallbackUtil.execCallback(pWebView, callBackID, -1, pWebView.getContext().getString(R.string.h5_callback_fail));
                    }else {
                        H5PlusCallbackUtil.executeCallbackSuccess(pWebView, callBackID, resultData);
                    }
                }
                return false;
            }
        },ISysEventListener.SysEventType.onActivityResult);
        String requestJsonStr = array.optString(1);
        // The listener is already registered when the selector starts, so its code-102 result
        // finds it. The page's request JSON is passed through unparsed as a string.
        MemberSelectorActivity.startThisActivityForResult(pWebView.getActivity(), 102, requestJsonStr, 1);
    }
    /**
     * Works through the checks in order: request code 102 and RESULT_OK with a non-null Intent,
     * then its extras, then the string under parameter_key_activity_result_data. The JSONObject is
     * built only when every step passes.
     */
    private JSONObject resultData(Object pArgs) {
        JSONObject jsonObject = null;
        Object[] _args = (Object[]) pArgs;
        int requestCode=(int)_args[0];
        int resultCode=(int)_args[1];
        Intent data = (Intent) _args[2];
        if (requestCode == 102 && data != null
                && resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                String retData = null;
                if(bundle.containsKey("parameter_key_activity_result_data")){
                    retData=bundle.getString("parameter_key_activity_result_data");
                }
                try {
                    if (!TextUtil.isEmpty(retData)) {
                        jsonObject=new JSONObject(retData);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return jsonObject;
    }

    /**
     * Empty; this handler works only through the Messenger overload.
     */
    @Override
    public void callback(IWebview pWebView, JSONArray array) {

    }

}
