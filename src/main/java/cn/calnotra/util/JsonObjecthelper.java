/*
 * Reads typed values from org.json objects and arrays. A null object or a missing key gives a
 * fixed fallback ("", false, 0 or null) instead of throwing. The numeric getters check the value's
 * string form with RegexUtils before parsing, so a present but non-numeric value also falls back.
 */
package cn.calnotra.util;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonObjecthelper {
	private final static String TAG = "JSONObjecthelper";
	public static String getString(JSONObject jsonObject , String key){
		if(jsonObject == null){
			return "";
		}
		if(jsonObject.has(key)){
			// A JSON null value is not filtered here; getFilterString maps it to "" through
			// isNull.
			return jsonObject.optString(key);
		}
		return "";
	}
	
	
	/**
	 * 
	 * @param jsonObject
	 * @param key
	 * @return 默认false
	 */
	public static boolean getBoolean(JSONObject jsonObject, String key){
		return getBoolean(jsonObject,key,false);
	}
	
	public static boolean getBoolean(JSONObject jsonObject, String key,boolean defaultBoolean){
		if(jsonObject == null){
			return defaultBoolean;
		}
		if(jsonObject.has(key)){
			// A present key always gives optBoolean's result, so defaultBoolean applies only when
			// the object is null or the key is missing.
			return jsonObject.optBoolean(key);
		}
		return defaultBoolean;
	}
	
	public static String getFilterString(JSONObject jsonObject,String key){
		if(jsonObject == null){
			return "";
		}
		if(jsonObject.has(key)){
			return jsonObject.optString(key)==JSONObject.NULL || jsonObject.isNull(key)?"":jsonObject.optString(key);
		}
		return "";
	}
	
	public static int getInt(JSONObject jsonObject,String key){
		if(jsonObject == null){
			return 0;
		}
		if(jsonObject.has(key)){
			String tmp = jsonObject.optString(key);
			// The string form must pass RegexUtils.isNumeric before optInt parses it; otherwise
			// the result is 0.
			if(tmp!=null && !"".equals(tmp) && RegexUtils.isNumeric(tmp)){
				return jsonObject.optInt(key);
			}
		}
		return 0;
	}
	
	/**
	 * defaultValue 未取到值时的默认值，jsonObject 为空时返回0
	 * @param jsonObject
	 * @param key
	 * @param defaultValue
	 */
	public static int getInt(JSONObject jsonObject,String key,int defaultValue){
		if(jsonObject == null){
			return 0;
		}
		
		if(jsonObject.has(key)){
			String tmp = jsonObject.optString(key);
			if(tmp!=null && !"".equals(tmp) && RegexUtils.isNumeric(tmp)){
				return jsonObject.optInt(key);
			}
			
		}
		// Reached when the key is missing or its value fails the numeric check.
		return defaultValue;
	}
	
	public static long getLong(JSONObject jsonObject,String key){
		if(jsonObject == null){
			return 0;
		}
		if(jsonObject.has(key)){
			String tmp = jsonObject.optString(key);
			// Same check as getInt, but uses RegexUtils.isLongNumeric.
			if(tmp!=null && !"".equals(tmp)  && RegexUtils.isLongNumeric(tmp)){
				return jsonObject.optLong(key);
			}
		}
		return 0;
	}
	
	public static JSONArray getJSONArray(JSONObject jsonObject,String key){
		if(jsonObject != null){
			if(jsonObject.has(key)){
				// optJSONArray gives null when the value is not an array.
				return jsonObject.optJSONArray(key);
			}else{
				return null;
			}
		}else{
			return null;
		}
	}
	
	public static JSONObject getJSONObject(JSONObject jsonObject,String key){
		if(jsonObject == null){
			return null;
		}
		if(jsonObject.has(key)){
			return jsonObject.optJSONObject(key);
		}
		return null;
	}
	
	public static JSONObject getJSONObject(JSONArray jsonArray,int index){
		// Indices that pass this guard but are still out of range, or hold a non-object, get null
		// from optJSONObject.
		if(jsonArray == null || jsonArray.length() < index){
			return null;
		}
		return jsonArray.optJSONObject(index);
	}
}
