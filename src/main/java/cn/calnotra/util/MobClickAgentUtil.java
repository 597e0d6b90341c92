/*
 * Holds event-id string constants for third-party registration and login checks, plus
 * sendStatusReport, whose body is empty, so calls to it have no effect.
 */
package cn.calnotra.util;

import android.content.Context;

/**
 * UM工具类
 *
 */
public class MobClickAgentUtil {

	/**
	 * 第三方注册，发送验证码
	 */
	public static final String SENDTHIRDLOGINVALIDCODE = "sendThirdLoginValidCode";

	/**
	 * 第三方注册，验证
	 */
	public static final String CHECKTHIRDLOGINVALIDCODE = "checkThirdLoginValidCode";

	/**
	 * 第三方注册，设置签权信息(密码)
	 */
	public static final String USERREGISTERFORTHIRDLOGIN = "userRegisterForThirdLogin";

	public static final String CHECKLOGINKEY = "checkLoginKey";


	public static void sendStatusReport(Context context, String eventId, String number, int errorCode, String description, String time){
	}
}
