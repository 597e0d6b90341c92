/*
 * Opens an image viewer from bridge JSON with an optional urls list and a current URL. A non-empty
 * list opens the pager with current as the starting image; otherwise a non-empty current opens the
 * single-image viewer, and an empty current fails. A null parse result sends no callback.
 */
package cn.calnotra.webview.lighting.handlers;

import android.content.Context;
import android.content.Intent;

import cn.calnotra.multimediaimage.ImageActivity;
import cn.calnotra.multimediaimage.ImageViewPagerActivity;
import cn.calnotra.util.SimbaLog;
import cn.calnotra.util.TextUtil;
import cn.calnotra.webview.lighting.jsbridge.BridgeHandler;
import cn.calnotra.webview.lighting.jsbridge.CallBackFunction;

import com.google.gson.Gson;

public class PreviewImageHandler implements BridgeHandler {
    private static final String TAG = PreviewImageHandler.class.getName();
    @Override
    public void handler(Context context, String data, CallBackFunction function) {
        SimbaLog.i(TAG, "data:" + data);
        PreviewImages previewImages = new Gson().fromJson(data, PreviewImages.class);
        if(previewImages != null){
            String[] imgUrls = previewImages.urls;
            if(imgUrls != null && imgUrls.length > 0){
                Intent intent = new Intent(context, ImageViewPagerActivity.class);
                intent.putExtra("imgUrlS", imgUrls);
                // current may be null or absent here, and it is passed as is to the pager.
                intent.putExtra("imgUrl", previewImages.current);
                context.startActivity(intent);
                MessageHandlersUtil.succeeCallBack(function);
            }else if(TextUtil.isEmpty(previewImages.current)){
                MessageHandlersUtil.failCallBack("current数据不能为空", function);
            }else{
                Intent intent = new Intent(context, ImageActivity.class);
                intent.putExtra("imgUrl", previewImages.current);
                context.startActivity(intent);
                MessageHandlersUtil.succeeCallBack(function);
            }
        }
    }

    /**
     * Gson target; field names must match the JSON keys urls and current.
     */
    class PreviewImages{
        String[] urls;
        String current;
    }
}
