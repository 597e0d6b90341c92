/*
 * Reads and writes display flags kept in SharePrefs: an organisation-structure forced-update flag,
 * the new-version guide, the home-menu guide and a video-call version dialog flag. Flags tied to a
 * user build their key from the current user id, so each account on the device keeps its own
 * value. The new-version guide key is shared by all accounts.
 */
package cn.calnotra.util;

import cn.calnotra.application.SimbaApplication;
import cn.calnotra.data.GlobalVarData;

public class VersionReadSharePrefsUtil {

	final static String ORG_XML_UPDATE = "ort_xml_update";
	final static String UNIT_EDIT_GUID_KEY = "unit_edit_guid_key";
	final static String VIDEO_GUID_KEY = "video_guid_key";
	final static String MENU_GUID_KEY = "menu_guid";
	final static String KEY_VIDEOCALL_VERSION = "videocall_version";

	// 当前版本解读
	final static String NEW_VERSION_GUID_KEY = "guide";
	final static boolean DEFAULT_MENU_GUID_VERSION = true;
	final static boolean DEFAULT_NEW_VERSION = true;

	// ------------------------------组织架构强制更新相关key------------------------------

	public static boolean isOrgForceUpdate() {
		long currentUserId = GlobalVarData.getInstance().getCurrentUserId();
		// The key is "<userId>_ort_xml_update_1", e.g. "1001_ort_xml_update_1"; an absent key
		// reads as false.
		return SharePrefs.get(SimbaApplication.mContext, currentUserId + "_" + ORG_XML_UPDATE + "_1", false);
	}


	public static void setOrgForceUpdate(boolean bool) {
		long currentUserId = GlobalVarData.getInstance().getCurrentUserId();
		SharePrefs.set(SimbaApplication.mContext, currentUserId + "_" + ORG_XML_UPDATE + "_1", bool);
	}

	// ------------------------------ 当前版本解读 ------------------------------
	
	/**
	 * 是否显示当前最新版本引导页
	 * @return
	 */
	public static boolean isShowNewVersionGuid() {
		// String plus int concatenation gives the key "guide1"; an unset key reads as true, so the
		// guide shows until set to false.
		return SharePrefs.get(SimbaApplication.mContext, NEW_VERSION_GUID_KEY + 1, DEFAULT_NEW_VERSION);
	}
	
	public static void setShowNewVersionGuid(boolean value) {
		SharePrefs.set(SimbaApplication.mContext, NEW_VERSION_GUID_KEY + 1, value);
	}

	// ------------------------------首页MENU解读------------------------------

	public static boolean isShowMenuVersionGuid() {
		// Delegates to SharePrefs' own new-version flag rather than to a key from this class.
		return SharePrefs.hasNewVersion(SimbaApplication.mContext);
	}

	public static void setShowMenuVersionGuid(boolean value) {
		SharePrefs.setHasNewVersion(SimbaApplication.mContext, value);
	}
	
	// ------------------------------VOIP相关---------------------------
	/**
	 * 产生一个key
	 * @param key
	 * @param verson
	 * @return
	 */
	private static String generatorKey(String key,int verson){
		// Builds "<userId>_<key>_<version>", e.g. user 1001, KEY_VIDEOCALL_VERSION and 1 give
		// "1001_videocall_version_1".
		return GlobalVarData.getInstance().getCurrentUserId() + "_" + key + "_" + verson;
	}
	public static boolean isShowVideocallAppVersionDialog(){
		return false;
	}
	
	public static void setShowVideocallAppVersionDialog(Boolean isNeedShow){
		// booleanValue unboxes the argument, so a null isNeedShow throws NullPointerException.
		SharePrefs.set(SimbaApplication.mContext,generatorKey(KEY_VIDEOCALL_VERSION, 1),isNeedShow.booleanValue());
	}
	
}
