/*
 * Takes a photo with the system camera and returns it to the web page as a base64 data URI plus
 * the capture's file path. handler picks a file under FileHelper's image path, keeps its Uri in
 * mImageUri and starts the capture intent with request code 107. callback must then run on the
 * same instance: it compresses the shot with Luban, scales and encodes it off the main thread, and
 * answers the page. The function field and mImageUri are shared between the two calls, so a second
 * handler call before the result arrives replaces both.
 */
package cn.calnotra.webview.lighting.handlers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import cn.calnotra.activity.R;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.image.Bitmaphelper;
import cn.calnotra.util.Base64;
import cn.calnotra.util.FileHelper;
import cn.calnotra.util.SdCardUtils;
import cn.calnotra.util.ToastUtils;
import cn.calnotra.webview.lighting.jsbridge.BridgeHandler;
import cn.calnotra.webview.lighting.jsbridge.CallBackBridgeHandler;
import cn.calnotra.webview.lighting.jsbridge.CallBackFunction;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import top.zibin.luban.Luban;

/**
 * 拍照
 */

public class TakePhotoHandler implements CallBackBridgeHandler {

    /**
     * Saved by handler and used by callback, which answers the page once the camera returns.
     */
    private CallBackFunction function;
    Uri mImageUri;
    @Override
    public void handler(Context context, String data, CallBackFunction function) {
        this.function = function;
        // Without external storage only a toast is shown; the camera is not started.
        if(! SdCardUtils.isSdCardExist()){
            //当前外部储存器不可用
            ToastUtils.display(context, R.string.no_SD_card_camera_temporarily_cannot_use);
        } else {
            try {
                // The name is a time-based string run through the project's Base64 helper, so each
                // capture gets a new name with a .jpg suffix.
                String fileHash = "upload" + System.currentTimeMillis();
                fileHash = Base64.encode(fileHash);
                File mImageFile = new File(FileHelper.getImagePath(), fileHash + ".jpg");
                mImageUri = Uri.fromFile(mImageFile);
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                // EXTRA_OUTPUT makes the camera write the full image to mImageUri, which is why
                // callback never reads the returned intent.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
                ((Activity)context).startActivityForResult(intent, 107);
            } catch (Exception e) {
                e.printStackTrace();
                MessageHandlersUtil.failCallBack("拍照失败", function);
            }
        }
    }

    @Override
    public void callback(Activity activity, Intent data, int resultCode) {
        // A non-OK result code, or a callback with no earlier handler call (mImageUri null), goes
        // to the failure branch.
        if(resultCode == Activity.RESULT_OK && mImageUri!=null) {

            final String filePath = mImageUri.getPath();
            File mfile=new File(filePath);
            // Luban compresses the captured file with its THIRD_GEAR setting and emits the
            // compressed File, which map turns into the JSON result. subscribeOn(io) moves the
            // work off the main thread, and observeOn(mainThread) delivers onNext and onError on
            // the main thread.
            Luban.get(SimbaApplication.mContext)
                    .load(mfile)
                    .putGear(Luban.THIRD_GEAR)
                    .asObservable()
                    .observeOn(Schedulers.immediate())
                    .map(new Func1<File, JSONObject>() {
                        @Override
                        public JSONObject call(File file) {
                            // The original capture path goes to the rotation helper, while the
                            // bitmap below is loaded from the compressed file Luban emitted.
                            Bitmaphelper.rotateBitmapByDegree(filePath);
                        JSONObject jsonObject = new JSONObject();
                            // The compressed image is loaded with 1920 and 1080 passed as size
                            // limits, then base64 encoded.
                            Bitmap bitmap = Bitmaphelper.getimage(file.getPath(),1920f,1080f);

                            String fileData = Bitmaphelper.imageToBase64(bitmap);

                        try {
                            // fileData becomes a string of the form
                            // data:image/png;base64,<encoded>. filePath is the original capture
                            // path, not the compressed one.
                            jsonObject.put("fileData", String.format("data:image/%s;base64,%s", "png", fileData));
                            jsonObject.put("filePath", filePath);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        return jsonObject;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<JSONObject>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // Any error in compression or mapping fails the request through the
                            // failure callback with no custom message.
                            MessageHandlersUtil.failCallBack( function);
                        }

                        @Override
                        public void onNext(JSONObject data) {
                            BridgeHandler.BaseResultData baseResultData=new BridgeHandler.BaseResultData();
                            baseResultData.responseData=data;
                            JSONObject object = new JSONObject();
                            try {
                                // The page receives
                                // {"code":200,"responseData":{"fileData":...,"filePath":...}} as
                                // one string.
                                object.put("code", 200);
                                object.put("responseData",data);
                                MessageHandlersUtil.callBack(object.toString(), function);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }

        else {
            // Non-OK results, such as a cancelled capture, end here with a failure message.
            MessageHandlersUtil.failCallBack("拍照失败", function);
        }
    }
}
