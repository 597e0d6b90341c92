package com.BriteTor.tommsframework;

import android.util.Log;

/**
 * Log lines of the meeting framework under the caller's tag. Debug lines (debug, log) are written
 * only while DebugSwitch is on; info, warnings and errors always.
 */
public class Logger2 {

	public static void debug(String tag, String msg) {
		if (DebugSwitch.getInstance().getEnabled()) {
			Log.d(tag, msg);
		}
	}

	public static void log(String tag, String msg) {
		debug(tag, msg);
	}

	public static void info(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void info(String tag, String msg, Throwable e) {
		Log.i(tag, msg, e);
	}

	public static void warn(String tag, String msg) {
		Log.w(tag, msg);
	}

	public static void warn(String tag, String msg, Throwable e) {
		Log.w(tag, msg, e);
	}

	public static void error(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void error(String tag, String msg, Throwable e) {
		Log.e(tag, msg, e);
	}

	public static void logError(String tag, String msg, Throwable e) {
		Log.e(tag, msg, e);
	}
}
