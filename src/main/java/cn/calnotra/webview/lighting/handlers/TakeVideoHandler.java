/*
 * Records a video for the web page. handler asks for camera and microphone permission and, once
 * both are granted, starts VideoRecordActivity with request code 106. callback then sends back the
 * recorded file path. The callback function is kept in a field between the two calls, so both must
 * run on the same instance, and a new request replaces a pending one.
 */
package cn.calnotra.webview.lighting.handlers;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.Toast;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.video.VideoRecordActivity;
import cn.calnotra.util.PermissionUtil;
import cn.calnotra.webview.lighting.jsbridge.BridgeHandler;
import cn.calnotra.webview.lighting.jsbridge.CallBackBridgeHandler;
import cn.calnotra.webview.lighting.jsbridge.CallBackFunction;

import com.tbruyelle.rxpermissions.RxPermissions;

/**
 * 录像
 */

public class TakeVideoHandler implements CallBackBridgeHandler {
    CallBackFunction function;
    @Override
    public void handler(final Context context, String data, CallBackFunction function) {
        this.function = function;


        // context must be an Activity for both the permission request and startActivityForResult.
        // When permission is granted, the page gets no answer until callback runs.
        new RxPermissions((Activity) context).request(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                .subscribe(aBoolean -> {
                            if(aBoolean) {


                                Intent intent= new Intent(context, VideoRecordActivity.class);
                                ((Activity)context).startActivityForResult(intent, 106);

                            } else {
                                // RxPermissions emits true only when every requested permission is
                                // granted. Refusing either one shows the camera permission dialog
                                // and fails the request.
                                PermissionUtil.showCameraPermissionDialog(context);
                                MessageHandlersUtil.failCallBack("视频录制失败", function);
                            }
                        }
                        ,
                        throwable -> {
                            throwable.printStackTrace();
                            MessageHandlersUtil.failCallBack("视频录制失败", function);
                        });

    }


    @Override
    public void callback(Activity activity, Intent data, int resultCode) {
        // A null result intent is treated as failure, whatever the result code.
        if(data==null){
            MessageHandlersUtil.failCallBack("视频录制失败",function);
        }else{


            String state = Environment.getExternalStorageState();

            // If storage is not mounted, a toast is shown and the request fails with the same text
            // before any extras are read.
            if (! state.equals(Environment.MEDIA_MOUNTED) ){

                Toast.makeText(activity, R.string.SD_card_is_not_available, Toast.LENGTH_SHORT).show();
                MessageHandlersUtil.failCallBack(activity.getString(R.string.SD_card_is_not_available),function);
                return;
            }
            String filePath = data.getStringExtra("video_filepath");
            long videolen =data.getLongExtra("video_length", 0);
            long videoLengthTime = data.getLongExtra("video_time", 0);
            String videoImage = data.getStringExtra("video_image");

            BridgeHandler.BaseResultData<String> baseData = new BridgeHandler.BaseResultData<>();

            // Only the path from the video_filepath extra is returned. It is null if that extra is
            // absent.
            baseData.responseData = filePath;

            MessageHandlersUtil.callBack(baseData,function);
        }

    }
}
