/*
 * Holds fixed request timeouts, a default error text, and the debug switch that Logger consults.
 */
package cn.calnotra.lib;

import android.content.Context;

import cn.calnotra.application.SimbaApplication;

import pro.simba.imsdk.R;

public class Config {
	public static boolean isDebug(Context context){
		return false;
	}
	
	public static final int POST_DATA_TIME_OUT = 5000;
	public static final int GET_DATA_TIME_OUT = 8000;
	public static final int CONNECT_TIME_OUT = 8000; 
	public static final String NORMAL_ERROR = "获取失败";
	
	/**
	 * This is read from the app resources when Config first loads, so SimbaApplication.mContext
	 * must already be set by then.
	 */
	public static final String TMPDIRNAME = SimbaApplication.mContext.getResources().getString(R.string.app_name);
	
	static final boolean isDebug=false;

}
