/*
 * Static factory methods that build configured Ajax request objects without sending them. Each
 * full builder creates an Ajax and sets the URL, parameters, a parser (JSON, string or image) and
 * a listener. All of them except getImage then pass it through setDefault to add shared headers
 * and the sid and enterId fields. The shorter overloads fill missing arguments with null and
 * delegate. The keys-and-values overloads first turn a key string and a value array into a
 * parameter map. Callers get the Ajax back and decide when to run it.
 */
package cn.calnotra.lib;

import android.content.Context;

import cn.calnotra.data.GlobalVarData;
import cn.calnotra.lib.ajax.Ajax;
import cn.calnotra.lib.ajax.ImageListener;
import cn.calnotra.lib.ajax.ImageParser;
import cn.calnotra.lib.ajax.JSONListener;
import cn.calnotra.lib.ajax.JSONParser;
import cn.calnotra.lib.ajax.StringListener;
import cn.calnotra.lib.ajax.StringParser;
import cn.calnotra.util.CustomVersionUtil;
import cn.calnotra.util.MD5Util;
import cn.calnotra.util.NewVersionFunctionSharePrefs;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AjaxUtil {
	
	/**
	 * tag
	 */
	private static final String LOG_TAG = AjaxUtil.class.getName();

	/**
	 * set default parameters
	 * @param context context
	 * @param ajax ajax
	 * @return
	 */
	protected static Ajax setDefault(Context context, Ajax ajax){
		ajax.setRequestHeader("user-agent", "Simba::android::client");
		ajax.setRequestHeader("Charset", "UTF-8");
		ajax.setRequestHeader("Accept-Encoding","gzip");
		
		//设置校验码
		String timeStamp = System.currentTimeMillis() + "";
		// The endTimestamp, version and valid-code headers must be built from the same two values.
		// valid-code is the MD5 of a fixed prefix joined by "::" to this timestamp and then to the
		// version code, so each call yields a new code.
		ajax.setRequestHeader("endTimestamp", timeStamp);
		
		String version = NewVersionFunctionSharePrefs.getCurrentVersionCode() + "";
		ajax.setRequestHeader("version", version);
		ajax.setRequestHeader("valid-code", MD5Util.generate("simba-uc::"+timeStamp+"::"+version));

		//set default data
		ajax.setData("sid", CustomVersionUtil.str_client_sid());
		// The client sid and the enterId from GlobalVarData are added as request data on every
		// builder that calls setDefault. This happens last, after the caller's parameters have
		// been set.
		ajax.setData("enterId", GlobalVarData.getInstance().getCurrentEnterId());
		return ajax;
	}
	
	/**
	 * get ajax with key value
	 * @param context context
	 * @param url url
	 * @param params params
	 * @param listener listener
	 * @return
	 */
	public static Ajax getJSON(Context context, String url, HashMap<String,Object> params, JSONListener listener){
		// This passes mode value 1 to Ajax; the matching postJSON builder differs only by passing
		// 2.
		Ajax ajax = new Ajax(context, 1);
		ajax.setUrl(url);
		ajax.setData(params);
		ajax.setParser(new JSONParser());
		ajax.setAjaxListener(listener);
		setDefault(context, ajax);
		return ajax;
	}
	
	/**
	 * build ajax object from query keys and values
	 * @param context context
	 * @param url url
	 * @param keys keys
	 * @param values values
	 * @return
	 */
	public static Ajax getJSON(Context context, String url, String keys, Object[] values, JSONListener listener){
		// Each name found in keys is paired with the value at the same position. The pattern
		// matches runs of characters other than '=', '?' and '&', so keys "?uid=&page=" with
		// values {7, 2} give {uid=7, page=2}. Matching stops when either side runs out, so extra
		// names or values are dropped, and a repeated name keeps its last value. Null keys leave
		// params null; null values with non-null keys give an empty map.
		int length = (values == null)?0:values.length;
		Matcher m;
		String key;
		HashMap<String, Object> params = null;
		if(keys != null){
			Pattern pattern_value = Pattern.compile("[^=\\?&]+");
			m = pattern_value.matcher(keys);
			int i = 0;
			params = new HashMap<String, Object>();
			while(m.find() && i<length){
				key = m.group(0);
				params.put(key, values[i++]);
			}
		}
		return AjaxUtil.getJSON(context, url, params, listener);
	}
	
	public static Ajax getJSON(Context context, String url, String keys, int value, JSONListener listener){
		// The int is sent as its decimal string, so 5 becomes "5".
		return AjaxUtil.getJSON(context, url, keys, new String[] {String.valueOf(value)}, listener);
	}


	public static Ajax getJSON(Context context, String url, String keys, Object value){
		return AjaxUtil.getJSON(context, url, keys, new Object[] {value}, null);
	}
	
	public static Ajax getJSON(Context context, String url, JSONListener listener){
		// The cast selects the HashMap overload, because a bare null would be ambiguous with the
		// String-keys overloads.
		return AjaxUtil.getJSON(context, url, (HashMap<String, Object>)null, listener);
	}
	
	public static Ajax getJSON(Context context, String url, HashMap<String,Object> params){
		return AjaxUtil.getJSON(context, url, params, null);
	}
	
	public static Ajax getJSON(Context context, String url, String keys, Object[] values){
		return AjaxUtil.getJSON(context, url, keys, values, null);
	}
	
	public static Ajax getJSON(Context context, String url){
		return AjaxUtil.getJSON(context, url, (HashMap<String, Object>)null, null);
	}
	
	public static Ajax getJSON(Context context){
		return AjaxUtil.getJSON(context, null, (HashMap<String, Object>)null, null);
	}
	
	/**
	 * get data as string style
	 * @param context context
	 * @param url url
	 * @param params params
	 * @param listener listener
	 * @return
	 */
	public static Ajax getString(Context context, String url, HashMap<String, Object> params, StringListener listener){
		// This is built like getJSON, but the response goes through a StringParser.
		Ajax ajax = new Ajax(context, 1);
		ajax.setUrl(url);
		ajax.setData(params);
		ajax.setParser(new StringParser());
		ajax.setAjaxListener(listener);
		setDefault(context, ajax);
		return ajax;
	}
	
	public static Ajax getString(Context context, String url, StringListener listener){
		return AjaxUtil.getString(context, url, null, listener);
	}

	public static Ajax getString(Context context, String url){
		return AjaxUtil.getString(context, url, null, null);
	}
	
	/**
	 * get data by post way
	 * @param context context
	 * @param url url
	 * @param params params
	 * @param listener listener
	 * @return
	 */
	public static Ajax postJSON(Context context, String url, HashMap<String, Object> params, JSONListener listener){
		Ajax ajax = new Ajax(context, 2);
		ajax.setUrl(url);
		ajax.setData(params);
		ajax.setParser(new JSONParser());
		ajax.setAjaxListener(listener);
		setDefault(context, ajax);
		return ajax;
	}
	
	public static Ajax postJSON(Context context, String url, String keys, Object[] values, JSONListener listener){
		// This uses the same position-by-position key matching as the getJSON overload; the
		// shorter of names and values sets the count.
		int length = (values == null)?0:values.length;
		Matcher m;
		String key;
		HashMap<String, Object> params = null;
		if(keys != null){
			Pattern pattern_value = Pattern.compile("[^=\\?&]+");
			m = pattern_value.matcher(keys);
			int i = 0;
			params = new HashMap<String, Object>();
			while(m.find() && i<length){
				key = m.group(0);
				params.put(key, values[i++]);
			}
		}
		return AjaxUtil.postJSON(context, url, params, listener);
	}

	public static Ajax postJSON(Context context, String url, JSONListener listener){
		return AjaxUtil.postJSON(context, url, (HashMap<String, Object>)null, listener);
	}

	public static Ajax postJSON(Context context, String url, String keys, Object value, JSONListener listener){
		return AjaxUtil.postJSON(context, url, keys, new Object[] {value}, listener);
	}

	public static Ajax postJSON(Context context, String url, String keys, int value, JSONListener listener){
		// The int is wrapped as its decimal string before the keys are matched.
		return AjaxUtil.postJSON(context, url, keys, new String[] {String.valueOf(value)}, listener);
	}
	
	public static Ajax getImage(Context context, String url, ImageListener listener){
		// Unlike the other builders, this one does not call setDefault, so the request carries no
		// default headers, sid, enterId or parameters.
		Ajax ajax = new Ajax(context, 1);
		ajax.setUrl(url);
		ajax.setParser(new ImageParser());
		ajax.setAjaxListener(listener);
		return ajax;
	}
	
	public static Ajax postJSON(Context context, String url, HashMap<String, Object> params){
		return AjaxUtil.postJSON(context, url, params, null);
	}
	
	public static Ajax postJSON(Context context, String url, String keys, Object[] values){
		return AjaxUtil.postJSON(context, url, keys, values, null);
	}

	public static Ajax postJSON(Context context, String url, String keys, Object value){
		return AjaxUtil.postJSON(context, url, keys, new Object[] {value}, null);
	}
	
	public static Ajax postJSON(Context context, String url){
		return AjaxUtil.postJSON(context, url, (HashMap<String, Object>)null, null);
	}
	
	public static Ajax postJSON(Context context){
		return AjaxUtil.postJSON(context, null, (HashMap<String, Object>)null, null);
	}
	
	public static Ajax getImage(Context context, String url){
		return AjaxUtil.getImage(context, url, null);
	}
	
	public static Ajax get(Context context, String url){
		// No parser or listener is set; only the URL and the setDefault headers and data are
		// present.
		Ajax ajax = new Ajax(context, 1);
		ajax.setUrl(url);
		setDefault(context, ajax);
		return ajax;
	}

	public static Ajax post(Context context, String url){
		// This is the same as get, but with mode value 2.
		Ajax ajax = new Ajax(context, 2);
		ajax.setUrl(url);
		setDefault(context, ajax);
		return ajax;
	}

}
