/*
 * Applies the server's version info against the client version passed in: it builds an AppVersion
 * for UpdateAgent, records the change log and the latest and minimum versions, and stores whether
 * a new version exists. When the minimum-version check marks a forced update, it logs the user
 * out, stops login and validation, turns off auto-login and posts exit events; otherwise it posts
 * a sticky VersionUpdateEvent.
 */
package pro.simba.domain.interactor.config.subscriber;

import cn.calnotra.activitys.event.AppBackRunningNotifiEvent;
import cn.calnotra.activitys.event.VersionUpdateEvent;
import cn.calnotra.application.EventConstant;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.im.push.ImLoginStatusManager;
import cn.calnotra.util.SharePrefs;
import cn.calnotra.util.TextUtil;
import cn.calnotra.util.ValidateImLoginTasks;
import cn.brameto.versionUpdate.UpdateAgent;
import cn.brameto.versionUpdate.module.AppVersion;

import com.apkfuns.logutils.LogUtils;

import org.greenrobot.eventbus.EventBus;

import pro.simba.domain.interactor.DefaultSubscriber;
import pro.simba.domain.interactor.auth.Logout;
import pro.simba.imsdk.handler.result.VersionResult;
import pro.simba.imsdk.types.VersionInfo;

public class GetLatestSubscriber extends DefaultSubscriber<VersionResult> {

    /**
     * The client's own version, compared against both server values in onNext.
     */
    public String version;

    public GetLatestSubscriber(String version) {
        this.version = version;
    }

    @Override
    public void onCompleted() {
        super.onCompleted();
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
    }

    @Override
    public void onNext(VersionResult versionResult) {
        if(versionResult != null && versionResult.getResultCode() == 200){

            VersionInfo versionInfo = versionResult.getResult();
            // The download path comes from stored preferences, not from the version result.
            String apkPath = SharePrefs.get(SimbaApplication.mContext,
                    "android_update_server_url", "");
            AppVersion appVersion = new AppVersion(versionInfo.getLatestVersion(), versionInfo.getMinimumVersion(), versionInfo.getUpdateContent(), apkPath);
            GlobalVarData.getInstance().setVersionChangeLog(versionInfo.getUpdateContent());
            //判断是否要强制更新
            boolean isForceUpdate = TextUtil.compareVersion(versionInfo.getMinimumVersion(),
                    version);
            boolean ifHasNewVersion =  TextUtil.compareVersion(versionInfo.getLatestVersion(),
                    version);
            //有更新时设置为true
            appVersion.setHasUpdate( !ifHasNewVersion);
            appVersion.setForceUpdate(!isForceUpdate);
            UpdateAgent.getInstance().setAppVersion(appVersion);
            // With an update available the current version is saved as version_ plus its value, so
            // 2.1.0 becomes version_2.1.0; otherwise the new-version flag is cleared.
            if(!ifHasNewVersion){
                SharePrefs.set(SimbaApplication.mContext, "client_new_version",
                        "version_" +version);
            }else{
                SharePrefs.setHasNewVersion(SimbaApplication.mContext, false);
            }
            UpdateAgent.newVersion=versionInfo.getLatestVersion();
            UpdateAgent.minVersion=versionInfo.getMinimumVersion();
            if(!isForceUpdate){
                LogUtils.e(versionResult);
                GlobalVarData.getInstance().setFoceUpdate(true);
                EventBus.getDefault().post(new EventConstant.FouceUpdateEvent());
                GlobalVarData.getInstance().clearMoney();
                new Logout()
                        .execute(new DefaultSubscriber<>(),null);
                ImLoginStatusManager.getInstance().setIsLogining(false);
                //imps的validate关闭
                ValidateImLoginTasks.getInstance().cancelTask();
                SharePrefs.setAutoLogin(SimbaApplication.mContext, false);
                // 通知退出
                EventBus.getDefault().post(new AppBackRunningNotifiEvent(false));
            }else {
                // The sticky post reaches subscribers that register later, and it is sent even
                // when no newer version exists.
                EventBus.getDefault().postSticky(new VersionUpdateEvent());
            }

        }

    }
}
