/*
 * Base view contract that lets presenters reach the hosting BaseActivity as their context.
 */
package cn.calnotra.activitys.group.view;

import cn.calnotra.activitys.base.BaseActivity;

public interface PresentationView {

	BaseActivity getContext();
}
