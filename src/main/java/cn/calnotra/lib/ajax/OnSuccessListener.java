/*
 * Success callback given the parsed value of type V and its Response.
 */
package cn.calnotra.lib.ajax;

/**
 * @Description:请求成功监听
 */
public interface OnSuccessListener<V> {
	public void onSuccess(V v, Response response);
}
