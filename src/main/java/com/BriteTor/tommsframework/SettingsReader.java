package com.BriteTor.tommsframework;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The framework's stored settings. Values are read from its preferences once MeetingManager has a
 * context; until then, and for keys never stored, the defaults below apply.
 */
public class SettingsReader {
	public static final String PREFS_NAME = "tomms_settings";

	private static int defaultInt(String key) {
		if (Annotation.QUALITY.equals(key)) {
			return 1;
		}
		return 0;
	}

	public static int getInt(String key) {
		Context context = MeetingManager.getInstance().getContext();
		if (context == null) {
			return defaultInt(key);
		}
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		return prefs.getInt(key, defaultInt(key));
	}
}
