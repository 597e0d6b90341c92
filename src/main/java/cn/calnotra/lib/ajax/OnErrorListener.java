/*
 * Error callback that receives both the failing Ajax and its Response.
 */
package cn.calnotra.lib.ajax;

/**
 * @Description:报错事件监听
 */
public interface OnErrorListener {

	public void onError(Ajax ajax, Response response);
}
