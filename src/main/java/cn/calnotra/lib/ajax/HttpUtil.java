/*
 * Classifies the device's active network through ConnectivityManager. getNetType returns one of
 * the int constants and splits mobile links into WAP or NET by whether a default proxy host is
 * set; getNetworkState returns the coarser enum. Both swallow exceptions and report the network as
 * unavailable.
 */
package cn.calnotra.lib.ajax;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;

import cn.calnotra.lib.ToolUtil;
import cn.calnotra.util.SimbaLog;

/**
 * @Description: 请求工具
 */
public class HttpUtil {
	private static final String LOG_TAG = HttpUtil.class.getName();
	
	/** 网络不可用 */
	public static final int UNAVAILABLE = 4;
	/** wap网络 */
	public static final int WAP = 2;
	/** wifi网络 */
	public static final int WIFI = 1;
	/** net网络 */
	public static final int NET = 3;

	public enum NetworkState {
		UNAVAIL, WIFI, MOBILE
	}

	/** 获取网络类型 */
	public static int getNetType(Context ctx) {
		// 4 equals UNAVAILABLE, so a null active network also reports unavailable.
		int netType = 4;
		try {
			ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo netWork = cm.getActiveNetworkInfo();
			if (netWork != null) {
				boolean isAvailable = netWork.isAvailable();
				if (isAvailable) {
					if (netWork.getTypeName().toUpperCase().equals("WIFI")) {
						netType = WIFI;
					} else {
						// A non-empty default proxy host marks the link as WAP; a null or empty
						// host marks it as NET.
						String proxyHost = Proxy.getDefaultHost();
						if (proxyHost != null && proxyHost.length() > 0) {
							netType = WAP;
						} else {
							netType = NET;
						}
					}
				} else {
					netType = UNAVAILABLE;
				}
			}
		} catch (Exception ex) {
			SimbaLog.v(LOG_TAG, "getNetType|" + ToolUtil.getStackTraceString(ex));
			netType = UNAVAILABLE;
		}
		return netType;
	}

	/** 获取网络状态 */
	public static NetworkState getNetworkState(Context ctx) {
		NetworkState ret = NetworkState.UNAVAIL;
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkinfo = connectivityManager.getActiveNetworkInfo();
			// With no active network, getActiveNetworkInfo returns null, and the dereference here
			// lands in the empty catch, which leaves UNAVAIL.
			if (!networkinfo.isAvailable()) {
				ret = NetworkState.UNAVAIL;
			} else if (networkinfo.getTypeName().equalsIgnoreCase("WIFI")) {
				ret = NetworkState.WIFI;
			} else {
				ret = NetworkState.MOBILE;
			}
		} catch (Exception e) {
		}
		return ret;
	}
}
