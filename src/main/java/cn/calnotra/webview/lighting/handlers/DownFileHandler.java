/*
 * Starts a file download that a web page asks for. handler checks the Gson-parsed url and name,
 * cuts the name to its last path segment and rejects names that are directory references. It then
 * asks for storage permission and, once granted, opens the download screen through ActivityUtil.
 * Bad input gets a failure with a message, and after the permission step function is not called.
 */
package cn.calnotra.webview.lighting.handlers;

import android.app.Activity;
import android.content.Context;

import cn.calnotra.util.ActivityUtil;
import cn.calnotra.util.PermissionUtil;
import cn.calnotra.util.TextUtil;
import cn.calnotra.webview.lighting.jsbridge.BridgeHandler;
import cn.calnotra.webview.lighting.jsbridge.CallBackFunction;

import com.google.gson.Gson;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;

import rx.functions.Action1;

public class DownFileHandler implements BridgeHandler {
    @Override
    public void handler(final Context context, String data, CallBackFunction function) {

        final DownFileParam downFileParam = new Gson().fromJson(data, DownFileParam.class);
        if(downFileParam == null){
            MessageHandlersUtil.failCallBack("参数错误",function);
            return;
        }
        if(TextUtil.isEmpty(downFileParam.downloadUrl)){
            MessageHandlersUtil.failCallBack("下载的地址不能为空",function);
            return;
        }
        if(TextUtil.isEmpty(downFileParam.fileName)){
            MessageHandlersUtil.failCallBack("文件名不能为空",function);
            return;
        }
        // Only the last path segment is kept, so "../../a.txt" becomes "a.txt", while "a/.."
        // becomes "..", which the next check rejects.
        downFileParam.fileName = new File(downFileParam.fileName).getName();
        if(isDirectoryName(downFileParam.fileName)){
            MessageHandlersUtil.failCallBack("参数错误",function);
            return;
        }
        new RxPermissions((Activity)context)
                .request( android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        android.Manifest.permission.READ_EXTERNAL_STORAGE).
                subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if(aBoolean){
                            // The trailing 0 is passed as it stands to the download screen.
                            // fileSize is 0 when the page omits it.
                            ActivityUtil.toDownLoadFileActivity(context, downFileParam.downloadUrl, downFileParam.fileName, downFileParam.fileSize,0);
                        }else {
                            PermissionUtil.showCommonPermissionDialog(context);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });


    }

    /**
     * True for the empty string, "." and "..", the names getName can leave that point to a
     * directory rather than a file. For example, "/" gives "".
     */
    private static boolean isDirectoryName(String name) {
        return name.isEmpty() || name.equals(".") || name.equals("..");
    }

    class DownFileParam{
        String downloadUrl;
        String fileName;
        long fileSize;
    }
}
