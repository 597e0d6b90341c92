/*
 * Posts Integer 16 to the default EventBus for an org refresh; other methods do nothing.
 */
package cn.calnotra.util;

import org.greenrobot.eventbus.EventBus;

public class EventBusUtil {

	public static void onEventMainThreadOrgLocalRefresh() {

	}

	public static void postOrgDefaultRefresh() {
		EventBus.getDefault().post(16);
	}

	public static void onEventMainThreadOrgDefaultRefresh() {

	}

}
