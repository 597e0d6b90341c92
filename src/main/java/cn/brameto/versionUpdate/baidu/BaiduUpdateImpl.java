/*
 * Default AppVersionUpdate: it answers check and update from the AppVersion held by UpdateAgent
 * rather than fetching anything, and starts DownloadService to fetch the package.
 */
package cn.brameto.versionUpdate.baidu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.brameto.versionUpdate.AppVersionUpdate;
import cn.brameto.versionUpdate.UpdateAgent;
import cn.brameto.versionUpdate.listener.UpdateListener;
import cn.brameto.versionUpdate.module.AppVersion;
import cn.brameto.versionUpdate.service.DownloadService;

public class BaiduUpdateImpl implements AppVersionUpdate {

    @Override
    public void update(Activity activity, UpdateListener updateListener,
    		boolean isForceUpdate,String changeLog,boolean manual) {
        // A fresh callback per call carries the force and manual flags into the prompt logic.
        MyCPCheckUpdateCallback checkUpdate = new MyCPCheckUpdateCallback(updateListener, activity,isForceUpdate,changeLog,manual);
        checkUpdate.onCheckUpdateCallback(UpdateAgent.getInstance().getAppVersion());
    }

    /**
     * Does nothing, so silent updates have no effect with this implementation.
     */
    @Override
    public void silenceUpdateAction(Activity context) {
    	
    }
    
    @Override
    public void check(UpdateListener updateListener) {
        AppVersion appVersion = UpdateAgent.getInstance().getAppVersion();
        // With no AppVersion set, the listener is not called at all.
        if(appVersion!=null){
            boolean update= appVersion.isHasUpdate();
            if(updateListener!=null){
                if(update)
                    updateListener.hasUpdate();
                else
                    updateListener.noHasUpdate();
            }

        }

    }

    @Override
    public void startDownload(Context context, AppVersion appVersion) {
        // The service receives the download URL and the latest version as the url and version
        // extras.
        Intent intent = new Intent(context.getApplicationContext(), DownloadService.class);
        intent.putExtra("url",appVersion.getDownloadUrl());
        intent.putExtra("version",appVersion.getLatestVersion());
        context.startService(intent);  //新版本下载
    }

}
