/*
 * Ends the current session when the server kicks the user out: it sets the flag, stops background
 * login work, calls and notifications, saves the account with its credentials blanked, and, unless
 * called from the login page, clears the activity stack and opens the login page with the reason.
 * The flag is cleared by reset, which LoginManager calls before password and code logins.
 */
package pro.simba.domain.manager.login;

import android.content.Intent;

import cn.calnotra.activitys.LoginActivity;
import cn.calnotra.activitys.event.AppBackRunningNotifiEvent;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.cache.OfflineMsgGetStatusCache;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.notification.NotificationMsg;
import cn.calnotra.service.OptToMainServiceTool;
import cn.calnotra.util.SharePrefs;
import cn.calnotra.util.StackManager;
import cn.calnotra.util.ValidateImLoginTasks;
import cn.calnotra.view.MyFloatView;

import org.greenrobot.eventbus.EventBus;

import pro.simba.db.common.bean.AccountTable;
import pro.simba.domain.manager.userstatus.UserLoginStatusManager;

/**
 * 被踢下线：结束本次登录，清掉账号的密码和 token，回到登录页并显示原因。
 * isKitout 保持为 true，直到用户再次登录；启动页和主界面据此不进入主界面。
 */
public class KitoutManager {

    /**
     * Created when the class loads, so getInstance needs no locking.
     */
    private static final KitoutManager instance = new KitoutManager();

    /**
     * 是否已被踢下线
     */
    public volatile boolean isKitout = false;

    public static KitoutManager getInstance() {
        return instance;
    }

    private KitoutManager() {
    }

    /**
     * 被踢下线，打开登录页
     *
     * @param remark 服务端给出的原因，登录页显示；为空时显示默认文字
     */
    public void kitout(String remark) {
        kitout(remark, false);
    }

    /**
     * @param fromLoginActivity 在登录页登录时被踢，登录页已在前台，不再打开
     */
    public void kitout(String remark, boolean fromLoginActivity) {
        // Set before the cleanup so code checking the flag meanwhile already sees the kicked
        // state.
        isKitout = true;

        OfflineMsgGetStatusCache.clear();
        //将voip状态退出
        OptToMainServiceTool.voipLogout();
        //关闭语音浮窗
        MyFloatView.destroyView();
        NotificationMsg.getInstance().cancelNotifyAll();
        //不再自动重新登录
        ValidateImLoginTasks.getInstance().cancelTask();
        UserLoginStatusManager.getInstance().setAuth(false);
        GlobalVarData.getInstance().clearMoney();
        SharePrefs.setAutoLogin(SimbaApplication.mContext, false);
        EventBus.getDefault().post(new AppBackRunningNotifiEvent(false));

        //账号清掉密码和登录凭证
        AccountTable account = GlobalVarData.getInstance().getAccount();
        // The account is read before setEmptyAccount below, so the cleared credentials are saved
        // for the real account; with no account nothing is written.
        if (account != null) {
            account.setPassword("");
            account.setAutoLogin(0);
            account.setPrivateKey("");
            account.setToken("");
            DaoFactory.getInstance().getAccountDao().insert(account);
        }

        // From the login page, the stack and the current account are left as they are.
        if (!fromLoginActivity) {
            StackManager.clear();
            GlobalVarData.getInstance().setEmptyAccount();
            Intent intent = new Intent(SimbaApplication.mContext, LoginActivity.class);
            // NEW_TASK is needed to start an activity from the application context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra(LoginActivity.PARAM, LoginActivity.FACEOUT);
            intent.putExtra(LoginActivity.REMARK, remark);
            SimbaApplication.mContext.startActivity(intent);
        }
    }

    /**
     * 用户重新登录时解除被踢状态
     */
    public void reset() {
        isKitout = false;
    }
}
