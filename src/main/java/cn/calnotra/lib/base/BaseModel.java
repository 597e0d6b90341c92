/*
 * Abstract response model: subclasses fill describe and code themselves from a JSON object in
 * parse or parseByGson.
 */
package cn.calnotra.lib.base;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseModel {
	public String describe;
	public String code;

	public abstract void parse(JSONObject jsonObject) throws JSONException;
	
    public abstract BaseModel parseByGson(JSONObject jsonObject) throws JSONException;
}
