/*
 * Base for controllers that hold an activity proxy; destroy() drops that reference, so subclasses
 * must not use mProxy afterward.
 */
package cn.calnotra.lib.base;

import cn.calnotra.lib.ActivityProxy;

/**
 * 类作用：Control的基类
 * */
public class BaseControl {
	protected ActivityProxy mProxy;

	/**
	 * @param proxy
	 *            activity的代理对象
	 */
	public BaseControl(ActivityProxy proxy) {
		this.mProxy = proxy;
	}

	public BaseControl() {

	}

	// 主要在Activity的onDestroy的方法中调用，清除引用
	public void destroy() {
		if (mProxy != null) {
			mProxy = null;
		}
	}

}
