/*
 * Progress callback; HttpPost passes a null response and a total of -1 when the length is unknown.
 */
package cn.calnotra.lib.ajax;

/**
 * @Description:进度监听
 */
public interface OnProgressListener {

	public void onProgress(Response response, long downloaded, long total);
}
