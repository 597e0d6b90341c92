/*
 * Delete-response model that copies describe and code from the JSON; missing keys give an empty
 * string and 0, and parseByGson always returns null.
 */
package cn.calnotra.lib.httpinterface.sharespace.EditShareFile;

import cn.calnotra.lib.base.BaseModel;

import org.json.JSONException;
import org.json.JSONObject;

public class EditShareFileResponeModel extends cn.calnotra.lib.base.BaseModel {
	public int code;
	 
	@Override
	public void parse(JSONObject jsonObject) throws JSONException {
		describe = jsonObject.optString("describe");
		code = jsonObject.optInt("code");
	}

	@Override
	public BaseModel parseByGson(JSONObject jsonObject) throws JSONException {
		return null;
	}

}
