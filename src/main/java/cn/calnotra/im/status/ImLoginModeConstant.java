/*
 * Integer codes for the device a login came from; zero means unknown, and the others are distinct
 * powers of two.
 */
package cn.calnotra.im.status;

public class ImLoginModeConstant {
	
	/**
	 * 未知
	 */
	public static final int UNKNOWN = 0;
	/**
	 * PC登录
	 */
	public static final int PC = 1;
	/**
	 * IOS登录
	 */
	public static final int IOS = 2;
	/**
	 * 安卓登录
	 */
	public static final int ANDROID = 4;
	
	
	
}
