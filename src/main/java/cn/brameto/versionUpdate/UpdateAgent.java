/*
 * Process-wide singleton front end for version updates. When no AppVersionUpdate has been set,
 * check, update and silenceUpdateAction first create BaiduUpdateImpl, then forward the request to
 * it. It also holds state that the update flow reads back: the AppVersion supplied by callers, a
 * downloading flag flipped by the download callbacks, and static version strings. Call
 * setAppVersion before check or update, because BaiduUpdateImpl reads the version back from here.
 */
package cn.brameto.versionUpdate;

import android.app.Activity;
import android.content.Context;

import cn.brameto.versionUpdate.baidu.BaiduUpdateImpl;
import cn.brameto.versionUpdate.listener.UpdateListener;
import cn.brameto.versionUpdate.module.AppVersion;

public class UpdateAgent {
    /**
     * 新版本信息，主要用于忽略，比对是否需要忽略，
     */
    public static String newVersion = "";  //最新版本 比对是否需要忽略
    public static String minVersion;   //最低版本

    private static UpdateAgent instance;

    private boolean download;
    private AppVersionUpdate appVersionUpdate;
    private AppVersion appVersion;
    /**
     * Set after the first silenceUpdateAction, so later calls never reach the implementation
     * again.
     */
    private boolean isCall = false;
    public static UpdateAgent getInstance() {
        if (instance == null) {
            instance = new UpdateAgent();
        }
        return instance;
    }

    private UpdateAgent() {
    }

    public void silenceUpdateAction(Activity context) {
        if (appVersionUpdate == null)
            appVersionUpdate = new BaiduUpdateImpl();
        if (!isCall) {
            appVersionUpdate.silenceUpdateAction(context);
            isCall= true;
        }
    }
    public void check(UpdateListener updateListener) {
    	if(appVersionUpdate==null) appVersionUpdate=new BaiduUpdateImpl();
    	
    	appVersionUpdate.check(updateListener);
    }
    /**
     * Time of the last forwarded update call. For example, calls at 0 ms and 600 ms forward only
     * the first, while a call at 1000 ms passes because the difference is >= 1000.
     */
    long preTime = 0;

    /**
     * 检查并提示更新，1秒内重复调用会被忽略
     * @param isFoceUpdate 是否强制更新
     * @param changeLog  更新日志
     */
    public void update(Activity activity, UpdateListener updateListener, boolean isFoceUpdate, String changeLog, boolean manual) { //manual 是否手动更新
    	if(appVersionUpdate==null) appVersionUpdate=new BaiduUpdateImpl();
        if (System.currentTimeMillis() - preTime >= 1000) {
            preTime = System.currentTimeMillis();
            appVersionUpdate.update(activity, updateListener, isFoceUpdate, changeLog, manual);
        }
    }

    public void update(Activity activity, UpdateListener updateListener, String changeLog, boolean manual) {
        update(activity, updateListener, false, changeLog, manual);
    }

    /**
     * 设置Update类
     */
    public void setVersionUpdate(AppVersionUpdate versionUpdate) {
        this.appVersionUpdate = versionUpdate;
    }

    public boolean isDownLoading() {
        return download;
    }

    public void setDownload(boolean download) {
        this.download = download;
    }
    
    /**
     * Unlike check and update, this creates no default implementation, so it does nothing until
     * one is set or created by another call.
     */
    public void startDownload(Context context,AppVersion appVersion){
        if(appVersionUpdate != null)
            appVersionUpdate.startDownload(context,appVersion);
    }
    /**
     * @return the appVersion
     */
    public AppVersion getAppVersion() {
        return appVersion;
    }
    /**
     * @param appVersion the appVersion to set
     */
    public void setAppVersion(AppVersion appVersion) {
        this.appVersion = appVersion;
    }

}
