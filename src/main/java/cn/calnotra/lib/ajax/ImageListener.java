/*
 * Typed AjaxListener whose results are Bitmap objects.
 */
package cn.calnotra.lib.ajax;

import android.graphics.Bitmap;

/**
 * @Description:图片请求监听器
 */
public class ImageListener extends AjaxListener<Bitmap> {
	public ImageListener() {
		super();
	}
}
