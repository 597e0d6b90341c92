/*
 * Reads per-build customization values from string resources through the application context. The
 * string getters return "" when the context is null or the resource is missing. The boolean
 * getters share boolean_value, which parses the resource text.
 */
package cn.calnotra.util;

import android.content.res.Resources;

import cn.calnotra.activity.R;
import cn.calnotra.application.SimbaApplication;

public class CustomVersionUtil {

	/**
	 * 自定义版本：是否需要 引导页
	 * 
	 * @return boolean
	 */
	public static boolean boolean_isNeedGuide() {
		return boolean_value(R.string.customstr_isNeedGuide);
	}

	/**
	 * 自定义版本：是否需要 注册界面
	 * 
	 * @return boolean
	 */
	public static boolean boolean_isNeedRegisterUI() {
		return boolean_value(R.string.customstr_isNeedRegisterUI);
	}

	/**
	 * 自定义版本：是否需要 重新走登陆流程
	 * 
	 * @return boolean
	 */
	public static boolean boolean_isNeedLoginSet() {
		return boolean_value(R.string.customstr_isNeedLoginSet);
	}

	

	/**
	 * 获取微信登陆Key值
	 * 
	 * @return String
	 */
	public static String getWxKey() {
		// Stays "" when there is no context or the resource is not found.
		String keyStr = "";
		if (SimbaApplication.mContext != null) {
			try {
				keyStr = SimbaApplication.mContext.getResources().getString(R.string.customstr_wx_key);
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			}
		}
		return keyStr;
	}

	/**
	 * 自定义版本：登陆界面左上角 主题色值 (举例：#0087E1 默认为空)
	 * 
	 * @return String
	 */
	public static String str_maintitle_color() {
		String color = "";
		if (SimbaApplication.mContext != null) {
			try {
				color = SimbaApplication.mContext.getResources().getString(R.string.customstr_maintitle_color);
			} catch (Resources.NotFoundException e) {

			}
		}
		return color;
	}

	/**
	 * 自定义版本：客户唯一 标识码。
	 * 
	 * @return String
	 */
	public static String str_client_sid() {
		String clientSid = "";
		if (SimbaApplication.mContext != null) {
			try {
				// Unlike the other getters, this resource id comes from a different R class.
				clientSid = SimbaApplication.mContext.getResources().getString(com.brameto.hwpush.R.string.customstr_client_sid);
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			}
		}
		return clientSid;
	}

	/**
	 * 获取自定义服务器地址
	 */
	public static String str_imserverUrl() {
		String ip = "";
		if (SimbaApplication.mContext != null) {
			try {
				ip = SimbaApplication.mContext.getResources().getString(R.string.customstr_lgs_serverUrl);
			} catch (Resources.NotFoundException e) {
				
			}
		}
		return ip;
	}

	/**
	 * 读取定义为 true / false 的配置，上下文为空时返回 true
	 * 
	 * @param resId
	 * @return boolean
	 */
	private static boolean boolean_value(int resId) {
		// Defaults to true only when there is no context at all.
		boolean state = true;
		if (SimbaApplication.mContext != null) {
			String value = "";
			try {
				value = SimbaApplication.mContext.getResources().getString(resId);
			} catch (Resources.NotFoundException e) {

			}
			// Boolean.valueOf yields true only for "true" in any case. A missing resource leaves
			// value as "" and gives false, so a null context gives true but a missing resource
			// gives false.
			state = Boolean.valueOf(value);
		}
		return state;
	}
}
