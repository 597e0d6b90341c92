package cn.brameto.versionUpdate;

import android.app.Activity;
import android.content.Context;

import cn.brameto.versionUpdate.listener.UpdateListener;
import cn.brameto.versionUpdate.module.AppVersion;

/**
 * One way of checking for, prompting and downloading a new version; UpdateAgent hands its calls
 * to the one set through UpdateConfig.init.
 */
public interface AppVersionUpdate {

    void update(Activity activity, UpdateListener updateListener, boolean isForceUpdate, String changeLog, boolean manual);

    void silenceUpdateAction(Activity context);

    void check(UpdateListener updateListener);

    void startDownload(Context context, AppVersion appVersion);
}
