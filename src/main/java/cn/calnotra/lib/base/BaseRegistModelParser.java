/*
 * Turns response bytes into a model: the bytes become a JSONObject, whose code value decides
 * between recording an error on the inherited parser fields and filling a fresh model from
 * getModel().
 */
package cn.calnotra.lib.base;

import cn.calnotra.lib.ajax.JSONParser;
import cn.calnotra.lib.ajax.Parser;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseRegistModelParser<T extends BaseModel> extends Parser<byte[], T> {
	/** code在json串中的对应的key **/
	public String codeName = "code";
	/** 成功时，code对应的数字 **/
	public int successCode = 200;

	/** 错误消息在json串中的对应的key **/
	public String nameOferrorMsg = "describe";

	/** 处理json的类 **/
	public JSONParser mParser = new JSONParser();

	@Override
	public T parse(byte[] content, String defaultCharset) throws UnsupportedEncodingException, JSONException {
		JSONObject jsonObject = mParser.parse(content, defaultCharset);
		return parse(jsonObject);
	}

	public T parse(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			T model = null;

			// optInt yields 0 when the key is absent or not numeric, so with the default
			// successCode 200 a response lacking code follows the error path and returns null.
			int code = jsonObject.optInt(codeName);
			if (code != successCode) {
				mErrCode = jsonObject.optInt(codeName);
				mErrMsg = jsonObject.optString(nameOferrorMsg, null);
				mErrMsg = (mErrMsg == null ? "获取失败" : mErrMsg);
			} else {
				model = getModel();
				model.parse(jsonObject);

				mIsSuccess = true;
			}

			return model;
		} else
			return null;
	}

	public abstract T getModel();
}
