/*
 * Picks file storage: SDCache when the SD card exists or no context is given, otherwise
 * InnerCache.
 */
package cn.calnotra.lib.storage;

import android.content.Context;

import cn.calnotra.lib.ToolUtil;

/**
 * 存储工厂
 */
public class StorageFactory {

	public static FileStorage getFileStorage(Context context){
		if(context==null || ToolUtil.isSDExists()) {
			return new SDCache();
		} else {
			return new InnerCache(context);
		}
		
	}
}
