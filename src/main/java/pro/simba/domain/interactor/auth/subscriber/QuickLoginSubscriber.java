/*
 * Reacts to the result of an automatic sign-in that uses a stored account row. The constructor
 * copies that row's username and password into the inherited login fields. Each reply code is
 * routed to its own branch: success handling, caching a user status entry, posting a timeout
 * event, forcing a kick-out, retrying with the most recent account, or the inherited failure path.
 * Errors only clear the logging-in flag.
 */
package pro.simba.domain.interactor.auth.subscriber;

import cn.calnotra.AotImUserStatusInfo;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.bean.ImLoginTimeoutEvent;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.im.msg.MsgQueue;
import cn.calnotra.im.push.ImLoginStatusManager;
import cn.calnotra.im.status.ImStatusCacheManager;
import cn.calnotra.login.LoginProxy;
import cn.calnotra.manager.AccountManager;
import cn.calnotra.util.NetWorkUtils;

import com.apkfuns.logutils.LogUtils;

import org.greenrobot.eventbus.EventBus;

import pro.simba.AotImClient;
import pro.simba.db.common.bean.AccountTable;
import pro.simba.domain.manager.login.KitoutManager;
import pro.simba.domain.manager.login.LoginManager;

public class QuickLoginSubscriber extends LoginSubscriber{

    AccountTable accountTable;

    public QuickLoginSubscriber(AccountTable accountTable){
        this.accountTable = accountTable;
        // With a null account the inherited userName and passWord keep whatever values the parent
        // gives them.
        if(accountTable!=null){
            userName=accountTable.getUsername();
            passWord=accountTable.getPassword();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs after the parent's onStart, before any login reply arrives.
        MsgQueue.getInstance().displayNoShowMsg();
    }

    @Override
    public void onCompleted() {
        super.onCompleted();
    }

    @Override
    public void onError(Throwable e) {
        LogUtils.i("登录失败");
        // Does not call super.onError. The only effect besides the log line is resetting the
        // logging-in flag, so a later login attempt is not blocked.
        ImLoginStatusManager.getInstance().setIsLogining(false);
    }

    @Override
    public void onNext(LoginManager.UserLoginResult o) {
        // A null result is ignored: no success handling, no failure handling, and the logging-in
        // flag is not touched here.
        if (o != null) {
            // Both checks must hold. A 200 reply while AotImClient reports no successful login
            // matches none of the later codes and falls through to onLoginFail.
            if (o.resultCode == 200 && AotImClient.getInstance().isLoginSuccee()) {
                /* 登录成功 */
                onLoginSuccee(o);
            } else if (o.resultCode == 2503) {
                // The cached entry is keyed by the current simba id. LoginType and Status are
                // fixed values here, not taken from the reply.
                AotImUserStatusInfo statusInfo = new AotImUserStatusInfo();
                statusInfo.InnerID = GlobalVarData.getInstance().getCurrentSimbaId();
                statusInfo.LoginType = 4;
                statusInfo.Status = 1;
                ImStatusCacheManager.getInstance().put(statusInfo);
            } else if (o.resultCode == 2010 || o.resultCode == 2002 || o.resultCode == 2510) {
                //登录超时
                EventBus.getDefault().post(new ImLoginTimeoutEvent());
            } else if (o.resultCode == 514 && NetWorkUtils.isAvailable(SimbaApplication.mContext)) {
                //被踢下线
                KitoutManager.getInstance().kitout(o.resultMessage);
            } else if (o.resultCode == 206) {
                // On 206, the account with the latest login time is used to reset status, set the
                // current user and log in again through LoginProxy. If no such account exists, the
                // reply is treated as a failure.
                AccountTable accountTable = AccountManager.searchByLastLoginTime();
                if (accountTable != null) {
                    ImLoginStatusManager.getInstance().reSetStatus();
                    GlobalVarData.getInstance().initCurrentUser(accountTable);
                    LoginProxy.getInstance().login(accountTable.getUsername(), accountTable.getPassword());
                } else {
                    onLoginFail(o);
                }
            } else {
                onLoginFail(o);
            }
        }
    }
}
