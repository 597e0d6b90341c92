/*
 * Sends results from native H5+ plugin code back to a page's JavaScript callback through
 * JSUtil.execCallback. Success overloads take text, JSON objects, JSON arrays or any object, and
 * error overloads take a message or a code plus a message. All of them end in a few direct JSUtil
 * calls, so each call completes the callback once and then drops it. The overload is chosen by the
 * compile-time type of the argument: a JSONObject argument picks the JSONObject overload, not the
 * Object one.
 */
package cn.calnotra.util;

import com.google.gson.Gson;

import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.util.JSUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * H5+ 插件回调：成功回调用 JSUtil.OK，失败回调用 JSUtil.ERROR，都不保留回调。
 */
public class H5PlusCallbackUtil {

    /**
     * 成功，回传 "成功"。
     */
    public static void execCallbackSuccee(IWebview webview, String callBackID) {
        execCallbackSuccee(webview, callBackID, "成功");
    }

    public static void execCallbackSuccee(IWebview webview, String callBackID, String message) {
        JSUtil.execCallback(webview, callBackID, message, JSUtil.OK, false);
    }

    public static void execCallbackSuccee(IWebview webview, String callBackID, JSONObject data) {
        JSUtil.execCallback(webview, callBackID, data, JSUtil.OK, false);
    }

    /**
     * 数组以 JSON 文本回传。
     */
    public static void execCallbackSuccee(IWebview webview, String callBackID, JSONArray data) {
        JSUtil.execCallback(webview, callBackID, data.toString(), JSUtil.OK, false);
    }

    /**
     * 其余对象转为 JSON 对象回传。
     */
    public static void execCallbackSuccee(IWebview webview, String callBackID, Object data) {
        try {
            // Gson serialises data, and the text is then parsed again as a JSONObject. A value
            // that serialises to an array, string or number (a List gives "[...]") makes the
            // constructor throw JSONException.
            execCallbackSuccee(webview, callBackID, new JSONObject(new Gson().toJson(data)));
        } catch (JSONException e) {
            // Fallback for JSON that is not an object: the value's toString text is sent as a
            // plain success string, so a List arrives as its toString form, not as JSON.
            execCallbackSuccee(webview, callBackID, String.valueOf(data));
        }
    }

    public static void executeCallbackSuccess(IWebview webview, String callBackID, JSONObject data) {
        execCallbackSuccee(webview, callBackID, data);
    }

    /**
     * 失败，回传错误说明。
     */
    public static void execCallback(IWebview webview, String callBackID, String message) {
        JSUtil.execCallback(webview, callBackID, message, JSUtil.ERROR, false);
    }

    /**
     * 失败，回传 {"code": 错误码, "message": 说明}。
     */
    public static void execCallback(IWebview webview, String callBackID, int code, String message) {
        JSONObject error = new JSONObject();
        try {
            error.put("code", code);
            error.put("message", message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sent as an error even if building the object failed, so the page still gets its
        // callback.
        JSUtil.execCallback(webview, callBackID, error, JSUtil.ERROR, false);
    }
}
