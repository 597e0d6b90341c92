/*
 * Integer codes for a user's presence, numbered one after another from zero (offline) to five
 * (push state).
 */
package cn.calnotra.im.status;

public class ImStatusConstant {

	/**
	 * 离线
	 */
	public static final int OFFLINE = 0;
	/**
	 * 在线
	 */
	public static final int ONLINE = 1;
	/**
	 * 忙碌
	 */
	public static final int BUSY = 2;
	/**
	 * 离开
	 */
	public static final int LEAVE = 3;
	/**
	 * 隐身
	 */
	public static final int HIDE = 4;

	/**
	 * 推送状态
	 */
	public static final int PUSH = 5;

}
