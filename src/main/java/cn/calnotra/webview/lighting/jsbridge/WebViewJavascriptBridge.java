/*
 * Sends a data string to page script, optionally with a reply callback.
 */
package cn.calnotra.webview.lighting.jsbridge;

/**
 * 接口类，申明了java调用JS的方法
 */
public interface WebViewJavascriptBridge {

    void send(String data);

    void send(String data, CallBackFunction responseCallback);

}
