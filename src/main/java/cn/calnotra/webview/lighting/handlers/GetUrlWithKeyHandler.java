/*
 * Looks up a URL cached for an enterprise id and key, appends parameters with
 * ActivityUtil.urlAppendParam, and returns it to the page. A null argument, or one that Gson
 * parses to null, fails with a message. An empty cached URL is answered with code 202 through the
 * normal callback. Any Exception or Error during parsing or lookup is printed and answered with a
 * failure.
 */
package cn.calnotra.webview.lighting.handlers;

import android.content.Context;

import cn.calnotra.cache.EnterConfigUrlCache;
import cn.calnotra.util.ActivityUtil;
import cn.calnotra.util.TextUtil;
import cn.calnotra.webview.lighting.jsbridge.BridgeHandler;
import cn.calnotra.webview.lighting.jsbridge.CallBackFunction;

import com.google.gson.Gson;

/**
 * 根据key从缓存中获取跳转的url
 */
public class GetUrlWithKeyHandler implements BridgeHandler {

    @Override
    public void handler(Context context, String data, CallBackFunction function) {
        if(data == null){
            MessageHandlersUtil.failCallBack("参数不能为空", function);
        }else{
            BaseResultData baseResultData = new BaseResultData();
            try{
                // Gson throws JsonSyntaxException for malformed text, which lands in the Exception
                // branch below.
                DataParam param = new Gson().fromJson(data, DataParam.class);
                if(param == null){
                    MessageHandlersUtil.failCallBack("参数错误", function);
                }else{
                    String url = EnterConfigUrlCache.getInstance().get(param.entId, param.key);
                    if(TextUtil.isEmpty(url)){
                        baseResultData.descript = "你查询的数据不存在";
                        baseResultData.code = 202;
                        MessageHandlersUtil.callBack(baseResultData, function);
                    }else{

                        url = ActivityUtil.urlAppendParam(url);
                        baseResultData.responseData = url;
                        MessageHandlersUtil.callBack(baseResultData, function);
                    }
                }
            }catch(Exception e){
                e.printStackTrace();
                MessageHandlersUtil.failCallBack(baseResultData, function);
            } catch (Error e){
                e.printStackTrace();
                MessageHandlersUtil.failCallBack(baseResultData, function);

            }

        }
    }

    /**
     * entId is a long here, so a JSON value that is not numeric fails parsing and takes the
     * Exception path.
     */
    class DataParam{
        long entId;
        String key;
    }
}
