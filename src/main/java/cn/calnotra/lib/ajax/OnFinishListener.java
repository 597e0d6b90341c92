/*
 * Callback given the Response when a request ends.
 */
package cn.calnotra.lib.ajax;

/**
 * @Description:请求结束事件监听
 */
public interface OnFinishListener {

	public void onFinish(Response response);
}
