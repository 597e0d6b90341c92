/*
 * Stores two per-account boolean flags, keying each by the current id from GlobalVarData plus a
 * suffix, e.g. id 42 gives key 42_appbackrunningshownotification. The notification flag lives in
 * ACache when it could be opened; otherwise it falls back to the foreground flag in SharePrefs, so
 * both flags then share one value.
 */
package cn.calnotra.cache;

import cn.calnotra.application.SimbaApplication;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.util.ACache;
import cn.calnotra.util.SharePrefs;

public class SimbaCache {

	//cache
	private static SimbaCache instance;
	private ACache cache;

	/**
	 * 应用在前台还是后台，用来判断是否显示通知栏Notification
	 */
	public static final String APPBACKRUNNINGSHOWNOTIFI = "appbackrunningshownotification";
	public static final String ISCURRENTRUNNINGFOREGROUND = "isCurrentRunningForeground";
	
	private SimbaCache() {
		// A RuntimeException from ACache leaves cache null, which switches the notification flag
		// to the SharePrefs fallback.
		try {
			cache = ACache.get(SimbaApplication.mContext);
		} catch(RuntimeException e) {
		}
		
	}
	
	public static SimbaCache getInstance() {
		if(instance == null) {
			instance = new SimbaCache();
		}
		return instance;
	}
	
	/**
	 * 应用是否在后台运行，用来处理是否显示通知栏信息
	 * @param isRunning
	 */
	public void setAppBackRunningShowNotification(boolean isRunning) {
		if(cache != null) {
			cache.put(GlobalVarData.getInstance().getCurrentSimbaIdStr()+"_"+APPBACKRUNNINGSHOWNOTIFI, Boolean.valueOf(isRunning));
		}
		else {
			setAppForegroundRunning(isRunning);
		}
	}
	
	public boolean getAppBackRunningShowNotification() {
		if(cache != null) {
			Boolean isRunning = (Boolean)cache.getAsObject(GlobalVarData.getInstance().getCurrentSimbaIdStr()+"_"+APPBACKRUNNINGSHOWNOTIFI);
			// A missing entry reads as false.
			return isRunning != null? isRunning:false;
		}
		else {
			return isAppForegroundRunning();
		}
	}
	
	public void setAppForegroundRunning(boolean f) {
		SharePrefs.set(SimbaApplication.mContext,GlobalVarData.getInstance().getCurrentSimbaIdStr()+"_"+ISCURRENTRUNNINGFOREGROUND, f);
	}
	
	public boolean isAppForegroundRunning() {
		// Defaults to false when the key was never set.
		return SharePrefs.get(SimbaApplication.mContext,GlobalVarData.getInstance().getCurrentSimbaIdStr()+"_"+ISCURRENTRUNNINGFOREGROUND, false);
	}
}
