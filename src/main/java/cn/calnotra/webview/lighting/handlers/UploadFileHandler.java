/*
 * Uploads a local file named by the page to a given URL, once storage read and write permissions
 * are granted. handler parses uploadUrl, filePath and flag with Gson and passes them to
 * FileUpload's uploadH5FileSimple. A null return fails at once. call(code, isSuccess, downurl,
 * flag) reports the outcome using the stored function field, so it relies on handler having run
 * first on this instance.
 */
package cn.calnotra.webview.lighting.handlers;

import android.Manifest;
import android.app.Activity;
import android.content.Context;

import cn.calnotra.file.upload.FileUpload;
import cn.calnotra.file.upload.H5FileSimpleData;
import cn.calnotra.util.PermissionUtil;
import cn.calnotra.webview.lighting.jsbridge.BridgeHandler;
import cn.calnotra.webview.lighting.jsbridge.CallBackFunction;

import com.google.gson.Gson;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.HashMap;

import rx.functions.Action1;

/**
 * 上传文件
 */
public class UploadFileHandler implements BridgeHandler {

    /**
     * Set by handler and read later by call. A second handler call replaces it.
     */
    CallBackFunction function;
    @Override
    public void handler(final Context context, String data, CallBackFunction function) {

        Gson gson = new Gson();
        // Empty input makes Gson return null, which is failed below with no custom message.
        final DataParam dataParam = gson.fromJson(data, DataParam.class);

        this.function = function;


        if(dataParam==null){
            MessageHandlersUtil.failCallBack(function);
        }else{

            new RxPermissions((Activity) context).request(Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(aBoolean -> {
                                if(aBoolean) {
                                    // A non-null result sends no answer here; the page's answer
                                    // then comes through call.
                                    H5FileSimpleData h5FileSimpleData = FileUpload.getInstance().uploadH5FileSimple(dataParam.uploadUrl, dataParam.filePath, dataParam.flag);
                                    if(h5FileSimpleData==null){
                                        MessageHandlersUtil.failCallBack(function);
                                    }
                                } else {
                                    PermissionUtil.showCommonPermissionDialog(context);
                                    MessageHandlersUtil.failCallBack(function);
                                }
                            }
                            ,
                            new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    throwable.printStackTrace();
                                    MessageHandlersUtil.failCallBack(function);
                                }
                            });

        }


    }
    /**
     * On success, sends a map with keys downUrl and flag holding the given values; otherwise fails
     * with an upload-failed message. code is not read.
     */
    public void call(int code, boolean isSuccess, String downurl, String flag){

        if(isSuccess){
            BaseResultData<HashMap>  baseData = new BaseResultData<>();
            HashMap<String,String> map =new HashMap<>();
            map.put("downUrl", downurl);
            map.put("flag", flag);
            baseData.responseData = map;
            MessageHandlersUtil.callBack(baseData,function);
        }else{
            MessageHandlersUtil.failCallBack("上传失败",function);
        }

    }


    /**
     * Field names are the JSON keys that Gson fills. Only uploadUrl, filePath and flag are passed
     * on to uploadH5FileSimple.
     */
    class  DataParam{
        String uploadUrl;

        String filePath;

        String formData;

        String header;

        String flag;
    }

}
