/*
 * Single-method callback that receives a handler's reply as a string.
 */
package cn.calnotra.webview.lighting.jsbridge;

/**
 * js调用java的方法的回调
 */
public interface CallBackFunction {
    void onCallBack(String data);
}
