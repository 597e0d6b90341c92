package com.mitatec;

import android.util.Log;

/**
 * Log lines of the SIP layer, under the caller's tag.
 */
public class SipLog {

	public static void v(String tag, String msg) {
		Log.v(tag, msg);
	}
}
