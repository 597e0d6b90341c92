/*
 * Contract for native handlers that receive a data string and reply through CallBackFunction, plus
 * a result holder defaulting to code 200.
 */
package cn.calnotra.webview.lighting.jsbridge;

import android.content.Context;

/**
 * BridgeHandler，所有Handler的父类，如果需要自定义Handler需要继承该接口
 */
public interface BridgeHandler {

    public void handler(Context context, String data, CallBackFunction function);

    public class BaseResultData<T> {

        public int code = 200;

        public String descript;

        public T responseData;
    }
}
