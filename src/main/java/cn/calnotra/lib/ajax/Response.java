/*
 * Handed to every listener callback, so the callback can reach the Ajax that raised it.
 */
package cn.calnotra.lib.ajax;

/**
 * @Description: 请求的返回，交给各个监听器
 */
public class Response {

	private final Ajax mAjax;

	public Response(Ajax ajax) {
		mAjax = ajax;
	}

	/**
	 * 发出该请求的Ajax
	 */
	public Ajax getAjax() {
		return mAjax;
	}
}
