/*
 * Same byte-to-model flow as the registration parser, but success is code 0 by default and a
 * missing or non-numeric code throws instead of counting as an error.
 */
package cn.calnotra.lib.base;

import cn.calnotra.lib.ajax.JSONParser;
import cn.calnotra.lib.ajax.Parser;

import org.json.JSONObject;

public abstract class ModelParser<T extends BaseModel> extends Parser<byte[], T> {
	/** code在json串中的对应的key **/
	public String codeName = "code";
	/** 成功时，code对应的数字 **/
	public int successCode = 0;

	/** 错误消息在json串中的对应的key **/
	public String nameOferrorMsg = "describe";

	/** 处理json的类 **/
	public JSONParser mParser = new JSONParser();

	@Override
	public T parse(byte[] content, String defaultCharset) throws Exception {
		JSONObject jsonObject = mParser.parse(content, defaultCharset);
		return parse(jsonObject);
	}

	public T parse(JSONObject jsonObject) throws Exception {
		if (jsonObject != null) {
			T model = null;

			// getInt throws JSONException when codeName is absent, so callers see an exception
			// rather than mErrCode; a null object just returns null.
			int code = jsonObject.getInt(codeName);
			if (code != successCode) {
				mErrCode = jsonObject.getInt(codeName);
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
