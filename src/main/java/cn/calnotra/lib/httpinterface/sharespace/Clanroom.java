/*
 * Serializable record of one shared-space entry, filled field by field from a JSON object in the
 * constructor; a null object leaves the defaults. isDir and isExist derive flags from the string
 * fields, and equality rests on f_id alone.
 */
package cn.calnotra.lib.httpinterface.sharespace;

import cn.calnotra.util.TimeUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class Clanroom implements Serializable {

	/**
	 * 共享空间部门列表
	 * */
	public int f_id;
	public String objname;
	public long objsize;
	public long create_time;
	public String path;
	public String objstate;
	public String createaccnbr;
	public String fileType;
	public int enter_id;
	public long clan_id;
	public int auth_num;
	public String downUrl;
	public String parent_id;
	public String objRealName;
	public String user_name;
	public String memo;
	public int grouptype = 0;
	public String showTime = "";
	public String departName = "";
	public String clanName;

	public Clanroom(JSONObject jObject) {
		if (jObject != null) {
			f_id = jObject.optInt("f_id");
			objname = jObject.optString("objname");
			objsize = jObject.optLong("objsize");
			// showTime stays empty unless createDate is an object; its time value is formatted
			// through TimeUtils.
			JSONObject jtime = jObject.optJSONObject("createDate");
			if (jtime != null) {
				create_time = jtime.optLong("time");
				showTime = TimeUtils.parseDate(TimeUtils.getDate(create_time), 2);
			}
			path = jObject.optString("path");
			objstate = jObject.optString("objstate");
			createaccnbr = jObject.optString("createaccnbr");
			fileType = jObject.optString("fileType");
			enter_id = jObject.optInt("enter_id");
			clan_id = jObject.optLong("clan_id");
			auth_num = jObject.optInt("auth_num");
			downUrl = jObject.optString("downUrl");
			parent_id = jObject.optString("parent_id");
			objRealName = jObject.optString("objRealName");
			user_name = jObject.optString("user_name");
			memo = jObject.optString("memo");
			// departName is read from the clanName key; the clanName field is not set here.
			departName = jObject.optString("clanName");
			
			// Empty hook run last in the constructor, after every field above is assigned.
			initDapart();
		}

	}
	
	public void initDapart() {
	
	}

	public boolean isDir() {
		// Any fileType other than "1", including null, counts as a directory.
		if (fileType == null || !fileType.equals("1"))
			return true;
		else
			return false;
	}

	public boolean isExist() {
		if (objstate != null && objstate.equals("1"))
			return true;
		else
			return false;
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof Clanroom) {
			Clanroom clanroom = (Clanroom) o;
			if (clanroom.f_id == f_id) {
				return true;
			}
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Matches equals: entries with the same f_id collapse into one in hash sets and maps.
		return f_id;
	}

}
