/*
 * Converts strings to and from Base64 without line breaks, using the platform default charset or a
 * named one.
 */
package cn.calnotra.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

public class Base64Util {
	/**
	 * Null or empty input gives an empty string instead of an error.
	 */
	public static String decode(String base64Str) {
		if(TextUtil.isEmpty(base64Str))
			return "";
		return new String(Base64.decode(base64Str, Base64.NO_WRAP));
	}

	public static String encode(String soureStr) {
		if(TextUtil.isEmpty(soureStr))
			return "";
		return new String(Base64.encode(soureStr.getBytes(), Base64.NO_WRAP));

	}

	/**
	 * Returns null for null input or an unsupported charset name.
	 */
	public static String decode(String base64Str, String encode) {
		String result = null;
		if (base64Str != null) {
			byte[] bytes = Base64.decode(base64Str, Base64.NO_WRAP);
			try {
				result = new String(bytes, encode);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		return result;
	}
}
