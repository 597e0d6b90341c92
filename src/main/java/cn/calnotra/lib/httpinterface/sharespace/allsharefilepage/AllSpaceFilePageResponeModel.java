/*
 * Holds a page-count reply; opt getters turn missing describe, code or pages into an empty string
 * or 0 instead of throwing, and parseByGson yields null.
 */
package cn.calnotra.lib.httpinterface.sharespace.allsharefilepage;

import cn.calnotra.lib.base.BaseModel;

import org.json.JSONException;
import org.json.JSONObject;

public class AllSpaceFilePageResponeModel extends BaseModel{


	public int code;
	public int pages;
	@Override
	public void parse(JSONObject jsonObject) throws JSONException {
		this.describe = jsonObject.optString("describe");
		this.code = jsonObject.optInt("code");
		this.pages = jsonObject.optInt("pages");
	}

	@Override
	public BaseModel parseByGson(JSONObject jsonObject) throws JSONException {
		return null;
	}

}
