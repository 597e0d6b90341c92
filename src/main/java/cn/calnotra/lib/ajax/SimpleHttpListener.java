/*
 * Implements both success and error callbacks as no-ops, so subclasses override only the one they
 * need.
 */
package cn.calnotra.lib.ajax;

/**
 * @Description:简单处理事件监听器
 */
public class SimpleHttpListener<T> implements OnSuccessListener<T>, OnErrorListener {

	@Override
	public void onSuccess(T v, Response response) {

	}

	@Override
	public void onError(Ajax ajax, Response response) {

	}

}
