/*
 * Holds the intent extra key and the string commands that MultiProcessBroadcastReceiver dispatches
 * on; LOGIN_USERID names a separate extra that carries the user id.
 */
package cn.calnotra.application.process;

public class ProcessCmdConstant {
	
	/** 传递参数的DATA */
	public static final String CMD_PARAM = "param";
	
	/** 参数：提出登录 */
	public static final String FACEOUT = "faceout";
	/** 参数：退出login */
	public static final String EXIT = "exit";
	/** 参数：登录 */
	public static final String LOGIN = "login";
	/** 参数：登录用户ID */
	public static final String LOGIN_USERID = "userid";
	/** 参数：登出login */
	public static final String LOGOUT = "logout";
	
	/**
	 * 通知进程写log
	 */
	public static final String INIT_LOG = "init_Log";

}
