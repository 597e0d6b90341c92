/*
 * Static helpers over SharedPreferences. Most reads and writes go to a file named after the app's
 * package in MODE_PRIVATE. The voip methods use a separate "_viop" file opened with
 * MODE_MULTI_PROCESS. Writes use apply, which returns at once, except commit, which blocks and
 * reports success. Several keys are built by prefixing a user or file id to a fixed suffix, and
 * many helpers use SimbaApplication.mContext instead of a caller's context. The new-version flag
 * is stored indirectly, and the upload URLs come from ConfigManager rather than preferences.
 */
package cn.calnotra.util;

import android.content.Context;
import android.content.SharedPreferences;

import cn.calnotra.application.SimbaApplication;
import cn.calnotra.im.constant.AotImUrlConstant;

import pro.simba.utils.ConfigManager;

/**
 * 管理保存数据: 用户数据<br>
 * 保存在以包名命名的shared_prefs文件中.
 */
public class SharePrefs {

    private static final String TAG = SharePrefs.class.getName();
    public static boolean DEBUG = true;

    /** 用户名 */
    public static final String KEY_USERNAME = "username";

    public static final String LASTCALL = "lastCall";
    /**
     * Used as a suffix after a simbaId, giving one attend number per user.
     */
    public static final String KEY_TMattendNumber = "MattendNumber1";
    // 记录机构选中情况
    public static final String KEY_ORG_DEFAULT = "key_org_default";


    public static void set(Context context, String key ,String value){
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        // apply updates the in-memory values at once and writes to disk in the background, so no
        // success result is available here.
        editor.apply();
    }

    public static void set(Context context, String key , long value){
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, value);
        editor.apply();

    }

    public static boolean commit 	(Context context, String key, String value){
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        // commit writes synchronously and returns whether it succeeded; a failure is only logged
        // with the key and value, and the caller must check the result.
        boolean bool = editor.commit();
        if(!bool){
            SimbaLog.i(TAG, String.format("SharePrefs commit key=%s,value=%s,bool=%s", key,value,bool));
        }
        return bool;
    }

    public static final String CLIENT_NEW_VERSION = "client_new_version";
    public static boolean hasNewVersion(Context pContext) {
        // Two-step lookup: the string stored under CLIENT_NEW_VERSION (default "newVersion") is
        // used as the key of a boolean flag. That flag defaults to true when never written.
        String newVersion = get(pContext, CLIENT_NEW_VERSION, "newVersion");
        boolean bool = get(SimbaApplication.mContext, newVersion, true);
        //有新版本，且版本号已经发生变化系统仍然认为有新版本，这时更新这个
        if(bool)
        {
            String currentVersion = PackUtils.getVersionName(SimbaApplication.mContext);
            // Prefixed with "verion_" before being compared with the stored version string.
            currentVersion ="verion_"+currentVersion;
            // The comparison result replaces the flag value and becomes the return value.
            bool = TextUtil.compareVersion(newVersion, currentVersion);
            //确实不需要更新
            if(!bool)
            {
                // Stores false under the same version key, so later calls return false without
                // comparing until a different version string is stored under CLIENT_NEW_VERSION.
                setHasNewVersion(SimbaApplication.mContext, false);
            }
        }
        return  bool;
    }

    public static void setHasNewVersion(Context pContext, boolean have){
        // Uses the same indirection as hasNewVersion; with nothing stored, the flag lives under
        // the key "newVersion".
        String newVersion = get(pContext, CLIENT_NEW_VERSION, "newVersion");
        set(SimbaApplication.mContext, newVersion, have);
    }

    public static String get(Context context, String key ,String defValue){
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);

        return prefs.getString(key, defValue);
    }

    public static int get(Context context, String key, int defValue) {

        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);

        // SharedPreferences getters throw ClassCastException when the key holds a value of another
        // type, so a key must always be written and read with matching overloads.
        return prefs.getInt(key, defValue);
    }

    public static long get(Context context, String key, long defValue) {

        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);

        return prefs.getLong(key, defValue);
    }

    public static void set(Context context, String key, boolean value) {

        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.apply();

    }

    public static void set(Context context, String key, int value) {

        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static boolean get(Context context, String key, boolean defValue) {

        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);

        return prefs.getBoolean(key, defValue);
    }


    public static void voipSet(Context context, String key, boolean value) {

        // VoIP values live in their own file, the package name plus "_viop", so their keys never
        // collide with the main file.
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName() + "_viop", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.apply();

    }

    /**
     * Despite its name, defaultValue is the value written.
     */
    public static void voipSet(Context context, String key, String defaultValue) {
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName() + "_viop", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, defaultValue);
        editor.apply();
    }

    public static String voipGet(Context context, String key, String defaultValue) {
        SharedPreferences peoples = context.getSharedPreferences(context.getPackageName() + "_viop", Context.MODE_MULTI_PROCESS);
        return peoples.getString(key, defaultValue);
    }

    public static boolean voipGet(Context context, String key, boolean defValue) {

        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName() + "_viop", Context.MODE_MULTI_PROCESS);

        return prefs.getBoolean(key, defValue);
    }

    /**
     * Behaves like set(Context, String, long): same file, same apply.
     */
    public static void setLong(Context context, String key, long value) {

        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, value);
        editor.apply();

    }

    public static void setInt(Context context, String key, int value) {

        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.apply();

    }

    public static long getLong(Context context, String key, long defValue) {

        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);

        return prefs.getLong(key, defValue);
    }

    public static int getInt(Context context, String key, int defValue) {
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);

        return prefs.getInt(key, defValue);
    }

    public static long getDuration(Context context, String fileName) {
        // Key is the file name plus "ver1"; for example "a.amr" becomes "a.amrver1". -1 means no
        // duration was stored.
        return  getLong(context, fileName + "ver1",-1L);
    }

    public static void setDuration(Context context, String fileName, long duration) {
        setLong(context, fileName + "ver1", duration);
    }

    public static void setAutoLogin(Context context, boolean auto) {
        set(context, "auto", auto);
    }

    public static boolean getAutoLogin(Context context) {

        // Auto-login is off until setAutoLogin stores true.
        return get(context,"auto", false);
    }

    //获取上传face文件服务地址
    public static String getUploadFaceFileServiceUrl()
    {
        // Read from ConfigManager at call time, not from preferences.
        return ConfigManager.getInstance().getConfigValue(AotImUrlConstant.UPLOAD_FACEFILE_PATH);
    }

    //获取上传小文件服务地址
    public  static  String getUploadFileServiceUrl()
    {

        return ConfigManager.getInstance().getConfigValue(AotImUrlConstant.MOBILEUPLOAD_PATH_URL);
    }

    //获取上传通用文件服务地址
    public  static  String getCommonFileUploadServiceUrl()
    {
        return ConfigManager.getInstance().getConfigValue(AotImUrlConstant.COMMAN_FILE_UPLOAD_PATH);
    }

    public static String getTmAttendNumber(String simbaId) {
        // An empty id returns "" without reading, so no key is built from a missing id. Otherwise
        // id "42" reads key "42MattendNumber1".
        if(TextUtil.isEmpty(simbaId)) {
            return "";
        }
        return get(SimbaApplication.mContext, simbaId + KEY_TMattendNumber, "");
    }

    public static void setTmAttendNumber(String simbaId, String attendNumber) {
        set(SimbaApplication.mContext, simbaId + KEY_TMattendNumber, attendNumber);
    }


    public static final String KEY_GUIDE_ORGNODE_HEAD_RIGHT = "guide_orgnode_head_right";

    /**
     * 获取是否为第一次添加好友还是添加群组
     */
    public static boolean getBoolGuideMultSession() {
        // Returns true until the matching setter stores false. Each guide pair uses its own key:
        // MSG_HEAD_RIGHT, CONTACT_HEAD_RIGHT, ORGNODE_HEAD_RIGHT, MSG_MID and ORG_CHANGE.
        return get(SimbaApplication.mContext, KEY_GUIDE_MSG_HEAD_RIGHT, true);
    }

    public static final String KEY_GUIDE_MSG_HEAD_RIGHT = "guide_msg_head_right";

    /**
     * 设置是否为第一次添加好友还是添加群组
     */
    public static void setBoolGuideMultSession(boolean bool) {
        set(SimbaApplication.mContext, KEY_GUIDE_MSG_HEAD_RIGHT, bool);
    }

    public static final String KEY_GUIDE_CONTACT_HEAD_RIGHT = "guide_contact_head_right";

    /**
     * 获取是否为第一次添加群组
     */
    public static boolean getBoolGuideAddGroup() {
        return get(SimbaApplication.mContext, KEY_GUIDE_CONTACT_HEAD_RIGHT, true);
    }

    /**
     * 设置添加群组已经有过新手引导
     */
    public static void setBoolGuideAddGroup(boolean bool) {
        set(SimbaApplication.mContext, KEY_GUIDE_CONTACT_HEAD_RIGHT, bool);
    }

    /**
     * 获取是否为第一次进入机构设置
     */
    public static boolean getBoolGuideOrgSet() {
        return get(SimbaApplication.mContext, KEY_GUIDE_ORGNODE_HEAD_RIGHT, true);
    }

    /**
     * 设置进入机构设置已经有过新手引导
     */
    public static void setBoolGuideOrgSet(boolean bool) {
        set(SimbaApplication.mContext, KEY_GUIDE_ORGNODE_HEAD_RIGHT, bool);
    }

    public static final String KEY_GUIDE_MSG_MID = "guide_msg_mid";

    /**
     * 获取是否为第一次创建新讨论组
     */
    public static boolean getBoolGuideOrgMult() {
        return get(SimbaApplication.mContext, KEY_GUIDE_MSG_MID, true);
    }

    /**
     * 设置创建新讨论组已经有过新手引导
     */
    public static void setBoolGuideOrgMult(boolean bool) {
        set(SimbaApplication.mContext, KEY_GUIDE_MSG_MID, bool);
    }

    public static final String KEY_GUIDE_ORG_CHANGE = "guide_org_change";

    /**
     * 获取是否为第一次切换组织机构
     */
    public static boolean getBoolGuideOrgChange() {
        return get(SimbaApplication.mContext, KEY_GUIDE_ORG_CHANGE, true);
    }

    /**
     * 设置切换组织机构已经有过新手引导
     */
    public static void setBoolGuideOrgChange(boolean bool) {
        set(SimbaApplication.mContext, KEY_GUIDE_ORG_CHANGE, bool);
    }

    // 记录机构选中情况
    public static void setDefaultOrgFlag(long userid ,long enterid) {
        set(SimbaApplication.mContext, userid+KEY_ORG_DEFAULT, ""+enterid);
    }

    public static long getDefaultOrg(long userid) {

        // The enterprise id is stored as a string under userid plus the suffix; for example userid
        // 7 uses key "7key_org_default". "-1" stands for unset before RegexUtils.getLong converts
        // the string.
        String enteridStr = get(SimbaApplication.mContext, userid + KEY_ORG_DEFAULT, "-1");// 未设置时默认为-1
        long enterid = RegexUtils.getLong(enteridStr);
        return enterid;
    }
}
