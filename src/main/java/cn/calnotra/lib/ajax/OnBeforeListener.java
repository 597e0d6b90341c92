/*
 * Callback given the Response before a request is sent.
 */
package cn.calnotra.lib.ajax;

/**
 * @Description:发送之前的事件监听
 */
public interface OnBeforeListener {

	public void onBefore(Response response);
}
