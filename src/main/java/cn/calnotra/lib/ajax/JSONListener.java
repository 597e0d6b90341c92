/*
 * Typed AjaxListener whose results are JSONObject instances.
 */
package cn.calnotra.lib.ajax;

import org.json.JSONObject;

/**
 * @Description: JSONObject请求监听器
 */
public class JSONListener extends AjaxListener<JSONObject> {
	public JSONListener() {
		super();
	}
}
