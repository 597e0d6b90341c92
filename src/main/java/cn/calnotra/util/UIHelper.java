/*
 * Tears down or restores the logged-in session and offers two small text/resource helpers. exit()
 * runs its quick teardown on the calling thread: it clears the auth flag, push subscription, VoIP,
 * the IM service, the activity stack, notifications and sticky events, then broadcasts to helper
 * processes. Its slower cleanup runs on the shared pool and ends by killing the process. logout()
 * unsubscribes push at once and posts the VoIP logout and the Logout use case to the main thread
 * through Rx. autoLogin() picks a full login from the stored account or a quick re-login,
 * depending on whether a current user is loaded.
 */
package cn.calnotra.util;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.newteleconference.manager.LocalAllContactsCache;
import cn.calnotra.activitys.newteleconference.manager.TmCurrnetStateNew;
import cn.calnotra.activitys.push.PushClient;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.application.SimbaConfiguration;
import cn.calnotra.cache.CallRecordCacheManager;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.im.com.AotImCom;
import cn.calnotra.im.push.ImLoginStatusManager;
import cn.calnotra.login.LoginProxy;
import cn.calnotra.manager.AccountManager;
import cn.calnotra.notification.NotificationCall;
import cn.calnotra.notification.NotificationMsg;
import cn.calnotra.service.AotImService;
import cn.calnotra.service.OptToMainServiceTool;
import cn.calnotra.trafficemergency.support.ChatRoomOperation;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import pro.simba.db.common.bean.AccountTable;
import pro.simba.domain.interactor.DefaultSubscriber;
import pro.simba.domain.interactor.auth.Logout;
import pro.simba.domain.interactor.auth.subscriber.LogoutSubscriber;
import pro.simba.domain.manager.login.LoginManager;
import pro.simba.domain.manager.userstatus.UserLoginStatusManager;
import pro.simba.imsdk.request.service.authservice.AuthenticationRequest;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class UIHelper {
    /**
     * 退出应用
     */
    public static void exit() {
        // Marks the user unauthenticated first; the push unsubscription below still reads the
        // current id from GlobalVarData, so it runs before the background task resets state.
        UserLoginStatusManager.getInstance().setAuth(false);
        PushClient.getInstance().unSubscribeMPS(GlobalVarData.getInstance().getCurrentSimbaIdStr());
        OptToMainServiceTool.voipExit();
        // Stops the IM service, building its Intent from the application context so the call does
        // not depend on an activity.
        SimbaApplication.mContext.stopService(new Intent(SimbaApplication.mContext.getApplicationContext(),
                AotImService.class));
        StackManager.clear();
        // 取消所有的通知
        NotificationCall.canelAll(SimbaApplication.mContext.getApplicationContext());
        EventBus.getDefault().removeAllStickyEvents();
        NotificationMsg.getInstance().cancelNotifyAll();
        // 发送广播通知辅助进程退出
        Intent intent = new Intent();
        // Other processes listening on the multiprocess action get param "exit" as their cue to
        // shut down.
        intent.setAction(SimbaConfiguration.SIMBA_BROAD_ACTION_MULTIPROCESS);
        intent.putExtra("param", "exit");
        SimbaApplication.mContext.sendBroadcast(intent);
        EventBus.getDefault().removeAllStickyEvents();

        // Cache clearing, the logout call and chat-room cleanup run off the calling thread;
        // killProcess is the last statement, so anything placed after it in this lambda would
        // never execute.
        SimbaApplication.simbaThreadpool.execute(() -> {
            CallRecordCacheManager.clearCache();
            TmCurrnetStateNew.getInstance().stateClear();
            GlobalVarData.getInstance().clearMoney();
            LocalAllContactsCache.clearCache();
            // 退出登录，取消快速登录当前信息登录任务
            ValidateImLoginTasks.getInstance().cancelTask();

            // Auto-login is switched off before Logout so autoLogin(), which checks this flag
            // first, will not sign the user back in.
            SharePrefs.setAutoLogin(SimbaApplication.mContext, false);
            Logout logout = new Logout();
            logout.execute(new DefaultSubscriber<>(), null);

            ChatRoomOperation.getInstance().cleanup();
            // Ends the whole app process; this must stay after every cleanup step above.
            android.os.Process.killProcess(android.os.Process.myPid());
        });

    }

    /**
     * 退出登录
     *
     * @param context
     */
    public static void logout(Context context) {
        PushClient.getInstance().unSubscribeMPS(GlobalVarData.getInstance().getCurrentSimbaIdStr());
        // Only push unsubscription happens synchronously; the VoIP logout and Logout use case run
        // later on the main thread, and errors in that chain are only printed.
        Observable.just(null).delay(300, TimeUnit.MICROSECONDS).observeOn(AndroidSchedulers.mainThread()).doOnNext(o -> {
                            OptToMainServiceTool.voipLogout();
                            Logout loginUseCase = new Logout();
                            // LogoutSubscriber gets the caller's context and handles the Logout
                            // result.
                            LogoutSubscriber logoutSubscriber = new LogoutSubscriber(context);
                            loginUseCase.execute(logoutSubscriber, null);
        }).doOnError(o -> o.printStackTrace()).subscribe();

    }

    /**
     * 自动登录
     */
    public static void autoLogin() {

        // 登录App
        SimbaApplication.simbaThreadpool.execute(() -> {
            // Does nothing unless auto-login is enabled and no quick login is already under way,
            // so two logins never start from here at once.
            if (SharePrefs.getAutoLogin(SimbaApplication.mContext) && !AuthenticationRequest.isQuickLogining()) {
                // With no current user loaded, a full login uses the stored account with the
                // latest login time; if none is stored nothing happens.
                if (GlobalVarData.getInstance().isEmptyUser() || GlobalVarData.getInstance().getAccount() == null) {
                    AccountTable mAccount = AccountManager.searchByLastLoginTime();
                    if (mAccount != null) {
                        // 登录IM
                        ImLoginStatusManager.getInstance().reSetStatus();
                        GlobalVarData.getInstance().initCurrentUser(mAccount);
                        LoginProxy.getInstance().login(mAccount);
                    }
                } else if (NetWorkUtils.isAvailable(SimbaApplication.mContext)) {
                    // The finally makes initTimeLimit run even if isOnLine or quickUserLogin
                    // throws; the exception still reaches the pool thread.
                    try {
                        if (!AotImCom.getInstance().isOnLine()) {
                            LoginManager.getInstance().quickUserLogin(GlobalVarData.getInstance().getAccount());
                        }
                    } finally {
                        OptToMainServiceTool.initTimeLimit();
                    }
                }
            }
        });
    }

    /**
     * 是否显示应用
     *
     * @return
     */
    public static boolean hasShowAppFragment() {
        // Stays false when no tag equals "4" or when reading the resource throws.
        boolean isShowApp = false;
        try {
            // show tab app
            String mTagArr = SimbaApplication.mContext.getResources().getString(R.string.main_bottom_tag_ordre);
            String[] mTags = mTagArr.split("|");
            if (null != mTags && mTags.length > 0) {
                for (String mTag : mTags) {
                    if (mTag.equals("4")) {
                        isShowApp = true;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isShowApp;
    }

    /**
     * 设置有色字体
     */
    public static void setFilterStr(TextView tv, String filterStr,
                                    String allStr) {
        // Cases: a null TextView is ignored; a null or empty filter shows allStr as is; a filter
        // not found shows plain text; otherwise only the first match is coloured. Example: allStr
        // "13800", filter "80" gives indexOf 2, so characters 2 to 4 get the theme colour.
        if (tv != null) {
            int textColor = SimbaApplication.mContext
                    .getResources().getColor(R.color.theme_text_color);
            ForegroundColorSpan bcs = new ForegroundColorSpan(textColor);
            if (filterStr != null && !"".equals(filterStr)) {
                String text = allStr;
                SpannableStringBuilder style = new SpannableStringBuilder(text);
                if (text != null) {
                    int i = text.indexOf(filterStr);
                    if (i != -1) {
                        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text later inserted at either edge of the
                        // match from taking the colour.
                        style.setSpan(bcs, i, i + filterStr.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tv.setText(style);
                    } else {
                        tv.setText(text);
                    }
                } else {
                    tv.setText("");
                }
            } else {
                tv.setText(allStr);
            }
        }
    }

}
