/*
 * Callback given the Response when a request is cancelled.
 */
package cn.calnotra.lib.ajax;

/**
 * @Description:取消事件监听
 */
public interface OnCancelListener {

	public void onCancel(Response response);
}
