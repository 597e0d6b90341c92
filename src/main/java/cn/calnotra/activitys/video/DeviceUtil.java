/*
 * Answers whether the running Android release is at least Gingerbread or at least Honeycomb by
 * comparing Build.VERSION.SDK_INT with the platform version codes.
 */
package cn.calnotra.activitys.video;

import android.os.Build;

/**
 * Platform-level checks for the recording screen.
 */
public class DeviceUtil
{
	public static boolean hasGingerBread()
	{
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
	}

	public static boolean hasHoneycomb()
	{
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}
}
