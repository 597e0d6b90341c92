/*
 * Builds log lines from a timestamp, the device model and OS release, the tag, the level and the
 * message. Messages are forwarded to SimbaLog only when Config.isDebug allows it. The error and
 * warning string methods always build the full line and hand it to write. The debug methods do
 * nothing unless debug is on.
 */
package cn.calnotra.lib;

import android.content.Context;
import android.os.Build;

import cn.calnotra.util.SimbaLog;

import java.util.Date;

public final class Logger {
	
	private static boolean write(Context context, String message) {
		return true;
	}

	private static String getCommonMessage(Context context) {
        Date date = new Date();
        // Gives "time: <yyyy-MM-dd HH:mm:ss>|mobile: <model> <release>||". Callers append the tag
        // directly after the trailing bars, then "|error|" or "|warn|" and the message.
        final String commStr = "time: " + ToolUtil.toDate(date.getTime(), "yyyy-MM-dd HH:mm:ss");
        return "" + commStr+ "|" + "mobile: " + Build.MODEL + " " + Build.VERSION.RELEASE + "|" + "|";
    }

	public static void e(Context context, String tag, String msg) {
		write(context, "\n" + getCommonMessage(context) + tag + "|error|" + msg);
		if (Config.isDebug(context)) {
			SimbaLog.v(tag, msg);
		}
    }

	public static void e(Context context, String tag, Exception e) {
		// The exception is logged as its full stack-trace text through the string overload.
		e(context, tag, ToolUtil.getStackTraceString(e));
	}

    public static void w(Context context, String tag, String msg) {
        write(context, "\n" + getCommonMessage(context) + tag + "|warn|" + msg);
        if (Config.isDebug(context)) {
			SimbaLog.v(tag, msg);
		}
    }

    public static void w(Context context, String tag, Exception e) {
        // Unlike w with a string, this overload skips even the write step when debug is off.
        if (Config.isDebug(context)) {
        	w(context, tag, ToolUtil.getStackTraceString(e));
		}
    }

    public static void d(Context context, String tag, boolean bool) {
    	if (Config.isDebug(context)) {
    		SimbaLog.d(tag, bool ? "true" : "false");
		}
    }
    
    public static void d(Context context, String tag, Object obj) {
    	if (Config.isDebug(context)) {
			SimbaLog.d(tag, String.valueOf(obj));
		}
    }
    
    public static void d(Context context, String tag, Exception e) {
    	if (Config.isDebug(context)) {
    		SimbaLog.d(tag, ToolUtil.getStackTraceString(e));
		}
    }
    
    public static void d(Context context, String tag, String message, Throwable throwable) {
    	if (Config.isDebug(context)) {
    		SimbaLog.d(tag, message, throwable);
		}
    }
    
    public static void d(Context context, String tag, String message1, String message2) {
    	if (Config.isDebug(context)) {
			SimbaLog.d(tag, message1 + "|" + message2);
		}
    }
}
