/*
 * Decodes a whole byte array to a String in the given charset and remembers the result for
 * getString.
 */
package cn.calnotra.lib.ajax;

import java.io.UnsupportedEncodingException;

/**
 * @Description: 字符串解析器
 */
public class StringParser extends Parser<byte[], String> {
	private static final String LOG_TAG = StringParser.class.getName();

	private String mStr;

	public StringParser() {
		super();
	}

	@Override
	public String parse(byte[] b, String charset) throws UnsupportedEncodingException {
		// An unknown charset name throws UnsupportedEncodingException and leaves mStr holding the
		// previous result.
		mStr = new String(b, 0, b.length, charset);
		return mStr;
	}

	public String getString() {
		return mStr;
	}
}
