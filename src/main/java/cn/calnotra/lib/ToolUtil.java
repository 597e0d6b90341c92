/*
 * Static helpers for stack traces, date formatting, unicode escape decoding and external storage
 * state.
 */
package cn.calnotra.lib;

import android.os.Environment;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 类作用：通用工具
 */
public class ToolUtil {

	private static final Pattern UNICODE_ESCAPE = Pattern.compile("\\\\u([0-9a-fA-F]{4})");

	/**
	 * 异常的堆栈信息
	 */
	public static String getStackTraceString(Throwable tr) {
		if (tr == null) {
			// A null throwable gives an empty string rather than null.
			return "";
		}
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		tr.printStackTrace(pw);
		pw.flush();
		return sw.toString();
	}

	/**
	 * 按格式输出时间，如 toDate(t, "yyyy-MM-dd HH:mm:ss")
	 */
	public static String toDate(long time, String pattern) {
		// A new formatter is built on each call, since SimpleDateFormat instances are not
		// thread-safe.
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
	}

	/**
	 * 把 \\uXXXX 转义还原成字符，如 "\\u4e2d" 变为 "中"
	 */
	public static String decodeUnicode(String str) {
		if (str == null) {
			return null;
		}
		Matcher m = UNICODE_ESCAPE.matcher(str);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			// quoteReplacement keeps a decoded "$" or "\\" from being read as a group reference.
			m.appendReplacement(sb, Matcher.quoteReplacement(String.valueOf((char) Integer.parseInt(m.group(1), 16))));
		}
		m.appendTail(sb);
		return sb.toString();
	}

	/**
	 * SD卡是否可用
	 */
	public static boolean isSDExists() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
