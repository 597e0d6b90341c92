/*
 * Lets a web page pick local images through the bridge and get them back as base64 data. handler
 * checks for an SD card and asks for storage read/write permission. It then opens the multi-image
 * picker with request code 104 and keeps the page's CallBackFunction in a field. The hosting
 * activity later passes the picker result to callback. callback compresses and encodes each chosen
 * file that exists on an io thread, then replies on the main thread with code 200 and the array.
 * Every reply from callback goes through that stored field, so handler must have run first.
 */
package cn.calnotra.webview.lighting.handlers;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.base.BaseBrowserActivity;
import cn.calnotra.image.Bitmaphelper;
import cn.calnotra.util.PermissionUtil;
import cn.calnotra.util.SdCardUtils;
import cn.calnotra.util.ToastUtils;
import cn.calnotra.webview.lighting.jsbridge.BridgeHandler;
import cn.calnotra.webview.lighting.jsbridge.CallBackBridgeHandler;
import cn.calnotra.webview.lighting.jsbridge.CallBackFunction;

import com.google.gson.Gson;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ChooseImageHandler implements CallBackBridgeHandler {
    /**
     * Set by handler and read by callback. Each new handler call replaces it, so only the latest
     * page request gets the picker's answer.
     */
    private CallBackFunction function;


    @Override
    public void handler(final Context context, String data, CallBackFunction function) {

        // Without an SD card the page only sees a toast, and function is neither stored nor
        // called.
        if (!SdCardUtils.isSdCardExist()) {
            ToastUtils.display(context, R.string.no_SD_card_sendimage_cannot_use);
        } else {
            // Parsed before the permission prompt so the subscriber can read it. A null parse
            // result falls through to the limit of 8 below.
            final DataParam dataParam = new Gson().fromJson(data, DataParam.class);
            new RxPermissions((Activity)context).request(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean aBoolean) {
                            // True only when both storage permissions were granted. A refusal
                            // shows the common permission dialog and reports failure at once.
                            if (aBoolean){
                                // 打开相册
                                Intent getImage = new Intent(context, MultiImageSelectorActivity.class);
                                // The limit sent to the picker works out as follows. Any count
                                // above 1 sends that count, up to 8. Exactly 1 sends 1. Zero, a
                                // negative count or no param sends 8.
                                if (dataParam != null && dataParam.maxSelectCount > 1) {
                                    getImage.putExtra("max_select_count", Math.min(dataParam.maxSelectCount, 8));
                                } else if (dataParam != null && (dataParam == null || dataParam.maxSelectCount > 0)) {
                                    getImage.putExtra("max_select_count", dataParam.maxSelectCount);
                                } else {
                                    getImage.putExtra("max_select_count", 8);
                                }
                                getImage.putExtra("ShowOriginal", true);
                                getImage.putExtra("show_camera", false);
                                getImage.putExtra("select_count_mode", 1);
                                ((Activity) context).startActivityForResult(getImage, 104);
                            }else {
                                PermissionUtil.showCommonPermissionDialog(context);
                                MessageHandlersUtil.failCallBack(function);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // A failure of the permission request itself reaches the page as a
                            // plain failure.
                            throwable.printStackTrace();
                            MessageHandlersUtil.failCallBack(function);
                        }
                    });
            // Stored after the subscription is set up. callback reads this field, so the reply
            // sent after the picker closes depends on it.
            this.function = function;
        }
    }

    @Override
    public void callback(final Activity context, Intent data, int resultCode) {
        // -1 is Activity.RESULT_OK. A cancelled pick or a missing intent ends here with no reply
        // to the page and no loading view.
        if (resultCode != -1) {
            return;
        }
        if (data == null) {
            return;
        }
        //该应用需要sdcard卡支持,检查有没有插卡
        boolean isSdcardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        // When external storage is not mounted, callback also returns with no reply. The loading
        // view is only shown once there is work to do.
        if (isSdcardExist) {
            //加载中
            if (context instanceof BaseBrowserActivity) {
                ((BaseBrowserActivity) context).showLoadingView("加载中", false, true);
            }

            List<String> tempPath = data.getStringArrayListExtra("select_result");
            final String[] paths = tempPath.toArray(new String[tempPath.size()]);
            // Compressing and base64-encoding bitmaps runs on Schedulers.io(). Results are
            // observed on the main thread, where the loading view and the bridge reply are
            // handled.
            Observable.create(new Observable.OnSubscribe<JSONArray>() {
                @Override
                public void call(Subscriber<? super JSONArray> subscriber) {
                    try {
                        JSONArray jsonArray = new JSONArray();

                        if (paths != null) {
                            for (String filePath : paths) {
                                JSONObject jsonObject = new JSONObject();
                                File file = new File(filePath);
                                // A path whose file no longer exists still yields an entry, with
                                // filePath but no fileData. For example, a.jpg (present) and b.jpg
                                // (missing) give
                                // [{fileData:"data:image/png;base64,...",filePath:"a.jpg"},{filePath:"b.jpg"}].
                                if (file.exists()) {
                                    Bitmap bitmap = Bitmaphelper.thirdCompress(file);
                                    String fileData = Bitmaphelper.imageToBase64(bitmap);
                                    // The data URI type is fixed as png whatever the source file's
                                    // extension.
                                    jsonObject.put("fileData", String.format("data:image/%s;base64,%s", "png", fileData));
                                }
                                jsonObject.put("filePath", filePath);

                                jsonArray.put(jsonObject);
                            }
                        }
                        subscriber.onNext(jsonArray);
                        subscriber.onCompleted();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        subscriber.onError(e);
                    } catch (Exception e) {
                        e.printStackTrace();
                        subscriber.onError(e);
                    } catch (Error e) {
                        e.printStackTrace();
                        subscriber.onError(e);
                    }

                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(new Action1<JSONArray>() {
                        @Override
                        public void call(JSONArray data) {
                            BridgeHandler.BaseResultData baseResultData = new BridgeHandler.BaseResultData();
                            baseResultData.responseData = data;
                            JSONObject jsonObject = new JSONObject();
                            try {
                                // The success reply is sent from doOnNext, which runs before the
                                // Observer's onNext on the main thread.
                                jsonObject.put("code", 200);
                                jsonObject.put("responseData", data);
                                MessageHandlersUtil.callBack(jsonObject.toString(), function);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }).subscribe(new Observer<JSONArray>() {
                @Override
                public void onCompleted() {
                    if (context instanceof BaseBrowserActivity) {
                        ((BaseBrowserActivity) context).dismissLoadingDialog();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // Any exception from the encoding step lands here: the page gets a failure and
                    // the loading view is closed.
                    MessageHandlersUtil.failCallBack(function);
                    if (context instanceof BaseBrowserActivity) {
                        ((BaseBrowserActivity) context).dismissLoadingDialog();
                    }
                }

                @Override
                public void onNext(JSONArray data) {
                    // The loading view is dismissed here and again in onCompleted, and both run
                    // after a successful pass.
                    if (context instanceof BaseBrowserActivity) {
                        ((BaseBrowserActivity) context).dismissLoadingDialog();
                    }
                }
            });
        } else {
            return;
        }


    }

    /**
     * Gson target for handler's data. maxSelectCount bounds the picker as described in handler.
     */
    class DataParam {
        int maxSelectCount = 0;
    }
}
