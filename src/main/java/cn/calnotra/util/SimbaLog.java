/*
 * Logging facade over LogUtils. It prefixes each message with TimeUtils.getNowTimeStr() and
 * forwards it, together with any throwable, to the LogUtils method of the same level. The tag
 * parameter of each overload is accepted but not passed on, so the output depends only on the time
 * string, the message and the throwable.
 */
package cn.calnotra.util;

import com.apkfuns.logutils.LogUtils;

public class SimbaLog {
	public static final String TAG = "SimbaLog";
	
	public static void v(String tag, String msg) {
		LogUtils.v(TimeUtils.getNowTimeStr() + msg);
	}

	public static void v(String msg) {
		LogUtils.v(TimeUtils.getNowTimeStr() + msg);
	}

	public static void d(String tag, String msg) {
		LogUtils.d(TimeUtils.getNowTimeStr() + msg);
	}

	public static void d(String msg) {
		LogUtils.d(TimeUtils.getNowTimeStr() + msg);
	}

	public static void i(String tag, String msg) {
		LogUtils.i(TimeUtils.getNowTimeStr() + msg);
	}

	public static void i(String msg) {
		LogUtils.i(TimeUtils.getNowTimeStr() + msg);
	}

	public static void w(String tag, String msg) {
		LogUtils.w(TimeUtils.getNowTimeStr() + msg);
	}

	public static void w(String msg) {
		LogUtils.w(TimeUtils.getNowTimeStr() + msg);
	}

	public static void w(String tag, Exception msg) {
		// The exception is joined into the string through its toString, so only its class and
		// message text are logged. Overloads that pass the throwable as a separate argument hand
		// the exception itself to LogUtils.
		LogUtils.w(TimeUtils.getNowTimeStr() + msg);
	}

	public static void w(String tag, String msg, Exception throwable) {
		LogUtils.w(TimeUtils.getNowTimeStr() + msg, throwable);
	}

	public static void i(String tag, String msg, Exception throwable) {
		LogUtils.i(TimeUtils.getNowTimeStr() + msg, throwable);
	}
	
	public static void i(String msg, Exception throwable) {
		LogUtils.i(TimeUtils.getNowTimeStr() + msg, throwable);
	}

	public static void d(String tag, String msg, Exception throwable) {
		LogUtils.d(TimeUtils.getNowTimeStr() + msg, throwable);
	}

	public static void d(String msg, Exception throwable) {
		LogUtils.d(TimeUtils.getNowTimeStr() + msg, throwable);
	}

	public static void v(String tag, String msg, Exception throwable) {
		LogUtils.v(TimeUtils.getNowTimeStr() + msg, throwable);
	}

	public static void e(String tag, String msg, Exception throwable) {
		LogUtils.e(TimeUtils.getNowTimeStr() + msg, throwable);
	}
	
	public static void d(String tag, String msg, Throwable throwable) {
		LogUtils.d(TimeUtils.getNowTimeStr() + msg, throwable);
	}

}
