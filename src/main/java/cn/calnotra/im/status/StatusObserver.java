/*
 * Contract for parties that are told when a user status changes or is cleared.
 */
package cn.calnotra.im.status;

import cn.calnotra.AotImUserStatusInfo;

public interface StatusObserver {
	/**
	 * 状态更新
	 * 
	 * @param info
	 */
	public void update(AotImUserStatusInfo info);
	
	/**
	 * 状态清除
	 */
	public void clear();
}
