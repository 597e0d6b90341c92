/*
 * Lets helper code reach the hosting activity and its ActivityHelper.
 */
package cn.calnotra.lib;

import android.app.Activity;

/**
 * 类作用：Activity的代理，Control通过它拿到Activity和ActivityHelper
 */
public interface ActivityProxy {

	public ActivityHelper getHelper();

	public Activity getActivity();
}
