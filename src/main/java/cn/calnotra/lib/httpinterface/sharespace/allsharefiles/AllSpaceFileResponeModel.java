/*
 * Holds one page of shared-file results: parse reads describe and code, then wraps each object in
 * the optional clanroomList array as a Clanroom appended to list_Clanroom.
 */
package cn.calnotra.lib.httpinterface.sharespace.allsharefiles;

import cn.calnotra.lib.base.BaseModel;
import cn.calnotra.lib.httpinterface.sharespace.Clanroom;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllSpaceFileResponeModel extends BaseModel{

	private JSONArray clanroomList;   
	public List<Clanroom> list_Clanroom=new ArrayList<Clanroom>();
	public int code;
	@Override
	public void parse(JSONObject jsonObject) throws JSONException {
		this.describe = jsonObject.optString("describe");
		this.code = jsonObject.optInt("code");
		this.clanroomList=jsonObject.optJSONArray("clanroomList");
		// A missing clanroomList leaves the list empty; parse appends without clearing, and a
		// non-object element makes getJSONObject throw JSONException out of parse.
		if (list_Clanroom!=null&&clanroomList != null) {
			for (int i = 0; i < clanroomList.length(); i++) {
				list_Clanroom.add(new Clanroom(clanroomList.getJSONObject(i))); 
			}
		}
	}
	@Override
	public BaseModel parseByGson(JSONObject jsonObject) throws JSONException {
		return null;
	}

	

}
