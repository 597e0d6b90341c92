/*
 * List-page model: reads describe, code and pageCount, then wraps each sharingData element in a
 * Clanroom appended to list_Clanroom.
 */
package cn.calnotra.lib.httpinterface.sharespace;

import cn.calnotra.lib.base.BaseModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareSpaceResponeModel extends BaseModel {
	/**
	 * 共享空间列表
	 * */
	public List<Clanroom> list_Clanroom = new ArrayList<Clanroom>();
	public int code;
	public int pageCount;
	private JSONArray sharingData;

	@Override
	public void parse(JSONObject jsonObject) throws JSONException {
		describe = jsonObject.optString("describe");
		code = jsonObject.optInt("code");
		pageCount = jsonObject.optInt("pageCount");
		sharingData = jsonObject.optJSONArray("sharingData");
		// Entries append to the existing list, so a second parse adds to it; getJSONObject throws
		// if an element is not an object.
		if (list_Clanroom != null && sharingData != null) {
			for (int i = 0; i < sharingData.length(); i++) {
				list_Clanroom.add(new Clanroom(sharingData.getJSONObject(i)));
			}
		}
	}

	@Override
	public BaseModel parseByGson(JSONObject jsonObject) throws JSONException {
		return null;
	}
}
