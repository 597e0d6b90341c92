/*
 * Reads and writes the server login settings in shared preferences: a combined login address,
 * separate VoIP and STUN addresses, a TCP transport switch and a custom-address switch. Each
 * string getter trims what it reads, and each key has its own fallback when nothing was stored.
 */
package cn.calnotra.application;

import cn.calnotra.util.CustomVersionUtil;
import cn.calnotra.util.SharePrefs;

public class LoginAdressTool {
	private static final String IS_CUSTOM_VO_IP_ADDRESS = "is_custom_vo_ip_address";
	public static final String IM_LOGIN_ADDR = "im_addr";
	public static final String VOIP_LOGIN_ADDR = "voip_addr";
	public static final String STUN_LOGIN_ADDR = "stun_addr";
	/**IM/VOIP/STUN二合一的地址*/
	public static final String LOGIN_ADDR="login_addr";
	public static final String IS_EMPLOY_TCP_VOIP="is_employ_tcp_voip";
	
	/**
	 * Falls back to the build's default server URL when nothing is stored, whereas getImLoginAddr1
	 * reads the same key but falls back to an empty string.
	 */
	public static String getLoginAddr() {
		return SharePrefs.voipGet(SimbaApplication.mContext, LOGIN_ADDR, CustomVersionUtil.str_imserverUrl()).trim();
	}
	/**
	 * Writes the default URL into the key rather than removing it, so both getLoginAddr and
	 * getImLoginAddr1 then return it.
	 */
	public static void reSetLoginAddr()
	{
		setLoginAddr(CustomVersionUtil.str_imserverUrl());
	}
	
	public static void setLoginAddr(String addr){
		SharePrefs.voipSet(SimbaApplication.mContext, LOGIN_ADDR, addr);
	}
	
	/**
	 * IM地址
	 */
	public static void setImLoginAddr(String imAddr){
		SharePrefs.voipSet(SimbaApplication.mContext, IM_LOGIN_ADDR,imAddr);
	}
	
	/**
	 * VOIP服务器地址
	 */
	public static void setVoipLoginAddr(String voip){
		SharePrefs.voipSet(SimbaApplication.mContext, VOIP_LOGIN_ADDR, voip);
	}
	
	/**
	 * 是否采用tcp协议传输
	 */
	public static void setIsEmployTcpVoip(boolean isEmployTcpVoip){
		SharePrefs.voipSet(SimbaApplication.mContext, IS_EMPLOY_TCP_VOIP, isEmployTcpVoip);
	}
	
	/**
	 * STUN服务器地址
	 */
	public static void setStunAddr(String stun){
		SharePrefs.voipSet(SimbaApplication.mContext, STUN_LOGIN_ADDR, stun);
	}
	
	/**
	 * 是否自定义VoIP登录地址
	 */
	public static void setCustomVoIpLoginAddress(boolean isCustom){
		// Uses SharePrefs.set and get rather than the voip variants used for every other key here,
		// so this flag must be read through getCustomVoIpLoginAddress, which uses the same pair.
		SharePrefs.set(SimbaApplication.mContext, IS_CUSTOM_VO_IP_ADDRESS, isCustom);
	}
	
	public static boolean getCustomVoIpLoginAddress()
	{
		return SharePrefs.get(SimbaApplication.mContext, IS_CUSTOM_VO_IP_ADDRESS, false);
	}
	/**
	 * 获取VoIP地址
	 */
	public static String getVoipLoginAddr(){
		return SharePrefs.voipGet(SimbaApplication.mContext, VOIP_LOGIN_ADDR, "").trim();
	}
	
	/**
	 * 是否采用tcp协议传输
	 */
	public static boolean isEmployTcpVoip(){
		// Defaults to true, so TCP is assumed until false has been stored.
		return SharePrefs.voipGet(SimbaApplication.mContext, IS_EMPLOY_TCP_VOIP, true);
	}
	
	/**
	 * 获取STUN地址，为VoIP登录必须参数
	 */
	public static String getStunAddr(){
		return SharePrefs.voipGet(SimbaApplication.mContext, STUN_LOGIN_ADDR, "").trim();
	}
	
	public static String getImLoginAddr1() {
		return SharePrefs.voipGet(SimbaApplication.mContext, LOGIN_ADDR, "").trim();
	}
}
