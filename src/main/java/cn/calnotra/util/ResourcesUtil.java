/*
 * Resolves a drawable name to its resource id in the app's own package. It returns 0 for an empty
 * name, and getIdentifier also returns 0 when no such drawable exists.
 */
package cn.calnotra.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;

public class ResourcesUtil {

	/**
	 * 根据图片名称获取ID
	 * @param context
	 * @param name
	 * @return
	 */
	public static int getResIdByName(Context context, String name) {
		int id = 0;
		if (TextUtil.isEmpty(name)) {
			return id;
		}

		ApplicationInfo ai = context.getApplicationInfo();
		Resources resources = context.getResources();
		id = resources.getIdentifier(name, "drawable", ai.packageName);
		return id;
	}

}
