/*
 * Decodes bytes to text with a StringParser, then builds a JSONObject from that text, keeping the
 * last text for getString.
 */
package cn.calnotra.lib.ajax;

import cn.calnotra.lib.ToolUtil;
import cn.calnotra.util.SimbaLog;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description:Json解析器
 */
public class JSONParser extends Parser<byte[], JSONObject> {
	private static final String LOG_TAG = JSONParser.class.getName();

	private String mStr;

	private StringParser mStringParser;

	public JSONParser() {
		super();
		mStringParser = new StringParser();
	}

	@Override
	public JSONObject parse(byte[] b, String charset) throws UnsupportedEncodingException, JSONException {
		// Byte input goes through the StringParser first, so an unknown charset fails with
		// UnsupportedEncodingException before any JSON parsing.
		return parse(mStringParser.parse(b, charset));
	}

	public String getString() {
		return mStr;
	}

	public JSONObject parse(String str) throws JSONException {
		SimbaLog.d(LOG_TAG, ToolUtil.decodeUnicode(str));
		// mStr is set before the object is built, so getString returns the raw text even when it
		// is not valid JSON and JSONException is thrown.
		mStr = str;
		JSONObject output = new JSONObject(str);
		return output;
	}
}
