/*
 * Starts a download of the url a web page passes, reading its fields from an org.json object
 * through JsonObjecthelper. handler cuts the requested name to its last path segment, fails names
 * that end up as a directory reference and reads fileSize. It then requests storage permission and
 * opens the download screen through ActivityUtil once granted. Apart from the directory-name
 * rejection, function is never called.
 */
package cn.calnotra.webview.lighting.handlers;

import android.Manifest;
import android.app.Activity;
import android.content.Context;

import cn.calnotra.util.ActivityUtil;
import cn.calnotra.util.JsonObjecthelper;
import cn.calnotra.util.PermissionUtil;
import cn.calnotra.webview.lighting.jsbridge.BridgeHandler;
import cn.calnotra.webview.lighting.jsbridge.CallBackFunction;

import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

public class FileDownLoadHandler implements BridgeHandler {


    @Override
    public void handler(final Context context, String data, CallBackFunction function) {
        try {
            JSONObject dataJson = new JSONObject(data);
            final String url = JsonObjecthelper.getString(dataJson, "url");
            final String requestedName = JsonObjecthelper.getString(dataJson, "fileName");
            // Null and empty names pass through untouched. Any other name keeps only its last
            // segment, e.g. "docs/../x.pdf" gives "x.pdf".
            final String fileName = requestedName == null || requestedName.isEmpty()
                    ? requestedName : new File(requestedName).getName();
            // Only a non-empty request is checked, so "a/.." (giving "..") fails, while an empty
            // name reaches the download screen as it is.
            if (fileName != null && !requestedName.isEmpty() && isDirectoryName(fileName)) {
                MessageHandlersUtil.failCallBack(function);
                return;
            }
            final long fileSize = JsonObjecthelper.getLong(dataJson, "fileSize");
            new RxPermissions((Activity) context).request(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE).
                    subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean aBoolean) {
                            if (aBoolean) {
                                ActivityUtil.toDownLoadFileActivity(context, url, fileName, fileSize,0);
                            } else {
                                PermissionUtil.showCameraPermissionDialog(context);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    });

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private static boolean isDirectoryName(String name) {
        return name.isEmpty() || name.equals(".") || name.equals("..");
    }
}
