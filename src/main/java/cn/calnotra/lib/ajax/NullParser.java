/*
 * Parser that ignores its input and charset and always yields null.
 */
package cn.calnotra.lib.ajax;

/**
 * @Description: 空解析器，解析器
 */
public class NullParser extends Parser<Object, Object> {

	@Override
	public Object parse(Object input, String charset) throws Exception {
		return null;
	}

}
