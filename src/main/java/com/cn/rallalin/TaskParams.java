/*
 * Holds named arguments in a map; putting a key again replaces its value, and a missing key reads
 * as null.
 */
package com.cn.rallalin;

import java.util.HashMap;

/**
 * Named arguments handed to GenericTask._doInBackground.
 */
public class TaskParams {

	private HashMap<String, Object> params;

	public TaskParams() {
		params = new HashMap<String, Object>();
	}

	public void put(String key, Object value) {
		params.put(key, value);
	}

	public Object get(String key) {
		return params.get(key);
	}
}
