/*
 * Handles the app coming back to the foreground. On the switch from background it starts an IM
 * login check if offline, marks the app as foreground and posts an event. After a long stay in the
 * background it attempts a full relogin with the most recently used account.
 */
package cn.calnotra.util;

import cn.calnotra.activitys.event.AppBackRunningNotifiEvent;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.cache.SimbaCache;
import cn.calnotra.im.com.AotImCom;
import cn.calnotra.im.push.ImLoginStatusManager;
import cn.calnotra.login.LoginProxy;
import cn.calnotra.manager.AccountManager;
import cn.calnotra.receiver.AotImCallReceiverHandle;

import org.greenrobot.eventbus.EventBus;

import pro.simba.db.common.bean.AccountTable;

public class AppSwitchForegroundSchema {




    /**
     * 切换到前台处理
     */
    public static void switchForeground(long createTime){
        boolean isCurrentRunningForeground = SimbaCache.getInstance().isAppForegroundRunning();
        // Nothing happens if the app is already marked foreground, so repeated calls act once per
        // switch.
        if (!isCurrentRunningForeground) {

            //检测im是否在线
            if (!AotImCom.getInstance().isOnLine()) {
                ValidateImLoginTasks.getInstance().start(createTime);
            }

            SimbaCache.getInstance().setAppForegroundRunning(true);
            EventBus.getDefault().post(new AppBackRunningNotifiEvent(false)); //切换到前台
            // 后台运行超过5分钟
            if (PackUtils.backRungingForegroundTime != 0) {
                if (System.currentTimeMillis() - PackUtils.backRungingForegroundTime > 5 * 60 * 1000
                        && System.currentTimeMillis() - SimbaApplication.rootTime > 5 * 60 * 1000) {
                    // Both intervals must exceed 300,000 ms (5 × 60 × 1000); zeroing the timestamp
                    // means this branch runs once until it is set again.
                    PackUtils.backRungingForegroundTime = 0;

                    //重新登陆进行判断
                    if (!AotImCom.getInstance().isOnLine()) {
                        ImLoginStatusManager.getInstance().reSetStatus();
                        AotImCallReceiverHandle.sendBroadcast(49);
                        AccountTable mAccount = AccountManager.searchByLastLoginTime();
                        // Login is attempted only when the stored account has both a username and
                        // a password.
                        if (mAccount != null && !TextUtil.isEmpty(mAccount.getUsername()) && !TextUtil.isEmpty(mAccount.getPassword())) {
                            LoginProxy.getInstance().login(mAccount);
                        }
                    }
                }
            }
        }
    }
}
