/*
 * Formats the current date and time. StringData logs the time in six patterns and returns the
 * short-weekday formatter. Each getter calls StringData only for that logging and then formats its
 * own field. Every formatter uses the default locale, so weekday text depends on the device
 * language.
 */
package com.quareto.sociax.unit;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DataUtils {
	private static final String TAG = "DataUtils";

	/*输入时间格式转化字符串格式*/

	public static SimpleDateFormat StringData() {

		Date date=new Date(System.currentTimeMillis());
		SimpleDateFormat formatter = new SimpleDateFormat ("yyyy年MM月dd日 HH时mm分ss秒 EEEE");	
		Log.i(TAG, "time1="+formatter.format(date));	
		SimpleDateFormat formatter2 = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");	
		Log.i(TAG, "time2="+formatter2.format(date));	
		SimpleDateFormat formatter3 = new SimpleDateFormat ("yyyy/MM/dd");	
		Log.i(TAG, "time3="+formatter3.format(date));	
		SimpleDateFormat formatter4 = new SimpleDateFormat ("HH:mm:ss");	
		Log.i(TAG, "time4="+formatter4.format(date));	
		SimpleDateFormat formatter5 = new SimpleDateFormat ("EEEE");	
		Log.i(TAG, "time5="+formatter5.format(date));
		SimpleDateFormat formatter6 = new SimpleDateFormat ("E");
		Log.i(TAG, "time6="+formatter6.format(date));

		// Only the last formatter is returned, with pattern "E", the short weekday name.
		return formatter6;
		
	}

	
	/*返回年*/
	public static String getCurrentYear() {

		Date date=new Date(System.currentTimeMillis());
		// The return value is ignored, and the date formatted below was taken before this call.
		StringData();
	
		SimpleDateFormat formatter6 = new SimpleDateFormat ("yyyy");
		return formatter6.format(date);
		
	}
	
	/*返回月*/
	public static String getCurrentMoth() {

		Date date=new Date(System.currentTimeMillis());
		StringData();
	
		SimpleDateFormat formatter6 = new SimpleDateFormat ("MM");
		return formatter6.format(date);
		
	}
	
	/*返回日*/
	public static String getCurrentDay() {

		Date date=new Date(System.currentTimeMillis());
		StringData();
	
		SimpleDateFormat formatter6 = new SimpleDateFormat ("dd");
		return formatter6.format(date);
		
	}
	
	/*返回星期几*/
	
	public static String  getCurrentWeekDay(){
		
		Date date1=new Date(System.currentTimeMillis());
		StringData();
		SimpleDateFormat formatter6 = new SimpleDateFormat ("EEEE");
		// Full weekday name in the default locale.
		return formatter6.format(date1);
		
	}
	
	

}
