/*
 * Turns downloaded bytes into a Bitmap with BitmapFactory; the charset argument is ignored.
 */
package cn.calnotra.lib.ajax;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * @Description:图片解析器
 */
public class ImageParser extends Parser<byte[], Bitmap> {
	private static final String LOG_TAG = ImageParser.class.getName();

	public ImageParser() {
		super();
	}

	@Override
	public Bitmap parse(byte[] b, String charset) throws Exception {
		// decodeByteArray returns null when the bytes are not a decodable image.
		return BitmapFactory.decodeByteArray(b, 0, b.length);
	}
}
