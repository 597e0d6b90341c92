package cn.calnotra.im.status;

import cn.calnotra.AotImUserStatusInfo;

/**
 * @功能 状态接口
 */
public interface Subject {	
	
	/**
	 * 注册
	 * 
	 * @param statusObserver
	 */
	public void attach(StatusObserver statusObserver);

	/**
	 * @功能 去掉一个观察者
	 * 
	 * @param statusObserver
	 */
	public void detach(StatusObserver statusObserver);

	/**
	 * @功能 通知观察者
	 */
	public void notifyObservers(AotImUserStatusInfo info);
	
	/**
	 * 状态清除
	 */
	public void notifyClear();
}
