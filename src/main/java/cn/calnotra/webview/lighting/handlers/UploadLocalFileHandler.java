package cn.calnotra.webview.lighting.handlers;

import android.Manifest;
import android.app.Activity;
import android.content.Context;

import cn.calnotra.util.ActivityUtil;
import cn.calnotra.util.PermissionUtil;
import cn.calnotra.util.TextUtil;
import cn.calnotra.webview.lighting.jsbridge.BridgeHandler;
import cn.calnotra.webview.lighting.jsbridge.CallBackFunction;

import com.google.gson.Gson;
import com.tbruyelle.rxpermissions.RxPermissions;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择文件并上传
 * <p>
 * 从本地选择文件,并上传到指定的地址
 */
public class UploadLocalFileHandler implements BridgeHandler {
    CallBackFunction function;

    /**
     * Requires context to be an Activity, because RxPermissions is built from it. On success this
     * method only opens the file picker with uploadUrl; the page's callback gets the uploaded files
     * through call.
     */
    @Override
    public void handler(Context context, String data, CallBackFunction function) {
        // Gson returns null for null or empty data, and that is reported as a parameter error.
        DataParam dataParam = new Gson().fromJson(data, DataParam.class);
        this.function = function;
        if (dataParam == null) {
            // 传参错误
            MessageHandlersUtil.failCallBack(function);
        } else {
            if (TextUtil.isEmpty(dataParam.uploadUrl)) {
                // 传参错误 上传地址为空
                MessageHandlersUtil.failCallBack("uploadUrl参数不能为空", function);
            } else {
                /**
                 * 请求外部存储权限
                 */
                RxPermissions rxPermission = new RxPermissions((Activity) context);
                // Both storage permissions are requested together. aBoolean is true only when
                // every one is granted; otherwise the common permission dialog is shown and the
                // picker is not opened.
                rxPermission
                        .request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE)
                        .subscribe(
                                aBoolean -> {
                                    if(aBoolean){
                                        //权限请求成功
                                        ActivityUtil.toFileExplorerForUploadFileForH5(context, dataParam.uploadUrl);
                                    }else{
                                        //权限请求失败 弹出提示
                                        PermissionUtil.showCommonPermissionDialog(context);
                                        MessageHandlersUtil.failCallBack(function);
                                    }
                                },
                                (throwable) -> {throwable.printStackTrace(); MessageHandlersUtil.failCallBack(function);});
            }
        }

    }

    /**
     * The files the upload screen uploaded (fileName, urlUpload), handed to the page when done.
     */
    public void call(JSONArray files) {
        try {
            MessageHandlersUtil.callBack(new JSONObject().put("code", 200).put("responseData", files).toString(), function);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    class DataParam {

        String uploadUrl;
    }
}
