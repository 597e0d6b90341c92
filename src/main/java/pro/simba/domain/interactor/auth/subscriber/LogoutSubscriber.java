/*
 * Handles the server's reply to a logout request as an RxJava subscriber. It shows a loading
 * dialog when the subscription starts. A result code of 200 leads to local logout; any other code,
 * or an error, dismisses the dialog and shows the same network-disconnect toast. Local logout
 * tears down subscriptions, the request engine and sticky events, clears the saved account's
 * credentials and caches, then clears the activity stack and opens the login screen. The account
 * is captured once, at construction, so it is the account active when the subscriber was built
 * that gets wiped.
 */
package pro.simba.domain.interactor.auth.subscriber;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.LoginActivity;
import cn.calnotra.activitys.event.AppBackRunningNotifiEvent;
import cn.calnotra.activitys.newteleconference.rx.RxManager;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.application.SimbaConfiguration;
import cn.calnotra.cache.CallRecordCacheManager;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.dialog.custom.LoadingProgressDialogBuilder;
import cn.calnotra.manager.AccountManager;
import cn.calnotra.util.DoubleClickUtils;
import cn.calnotra.util.StackManager;
import cn.calnotra.util.ToastUtils;
import cn.calnotra.util.TrafficStatsUtils;
import cn.calnotra.util.ValidateImLoginTasks;
import cn.calnotra.webview.lighting.Utils;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.greenrobot.eventbus.EventBus;

import pro.simba.db.common.bean.AccountTable;
import pro.simba.domain.manager.userstatus.UserLoginStatusManager;
import pro.simba.imsdk.handler.result.BaseResult;
import pro.simba.imsdk.request.service.RequestEngin;

import rx.Subscriber;

public class LogoutSubscriber extends Subscriber<BaseResult> {

    Context mContext;

    /**
     * Read from GlobalVarData in the constructor. It stays null if no account was set then, and in
     * that case the credential wipe is skipped.
     */
    AccountTable accountTable = null;

    /**
     * Set to null after each dismissal, so a later dismiss does nothing and a later show builds a
     * fresh builder.
     */
    LoadingProgressDialogBuilder loadDialog;

    public LogoutSubscriber(Context mContext) {
        this.mContext = mContext;
        accountTable = GlobalVarData.getInstance().getAccount();
    }

    @Override
    public void onStart() {
        super.onStart();
        showLoadingDialog();
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        dismissLoadingDialog();
        // The same toast as a non-200 reply, so the user cannot tell a transport failure from a
        // rejected logout.
        ToastUtils.display(mContext, R.string.network_disconnect_new_str);
    }

    @Override
    public void onNext(BaseResult o) {
        // Only 200 counts as success. Every other code is handled like a network failure and
        // leaves the session untouched.
        if(o.getResultCode() == 200){
            onLogout();
        }else{
            //网络异常
            dismissLoadingDialog();
            ToastUtils.display(mContext, R.string.network_disconnect_new_str);
        }
    }

    public void onLogout() {
        //取消Rxjava的订阅
        onHandlerLogout();
        // Runs after onHandlerLogout, so the stack is cleared only once the session state has been
        // reset.
        StackManager.clear();
        dismissLoadingDialog();
        // Starts the login screen with the context given to the constructor; toActivity then casts
        // that context to Activity, so it must be one.
        toActivity();
        //登出时,初始化流量
        TrafficStatsUtils.initTraffic(SimbaApplication.mContext);
    }

    public void onHandlerLogout() {
        try {
            // Returning here still runs the finally block, so a repeated tap still clears login
            // status, posts the foreground event and nulls the current user, but skips the
            // teardown steps.
            if (DoubleClickUtils.isDoubleClick())
                return;
            RxManager.getInstance().onAllUnsubscribe();
            UserLoginStatusManager.getInstance().setAuth(false);
            RequestEngin.getInstance().stop();
            EventBus.getDefault().removeAllStickyEvents();
            Intent intent = new Intent();
            intent.setAction(SimbaConfiguration.SIMBA_BROAD_ACTION_MULTIPROCESS);
            intent.putExtra("param", "logout");
            SimbaApplication.mContext.sendBroadcast(intent);
            CallRecordCacheManager.clearCache();
            // Blanks the token, private key and password and turns off auto-login before saving.
            // The stored row keeps the username but can no longer sign in silently.
            if (accountTable != null) {
                accountTable.setAutoLogin(0);
                accountTable.setToken("");
                //清除密钥拓展字段
                accountTable.setPrivateKey("");
                accountTable.setPassword("");
                AccountManager.save(accountTable);
                GlobalVarData.getInstance().setEmptyAccount();
            }
            // 重置消息的发送状态
            DaoFactory.getInstance().getMessageItemDao().updateMsgSendStatus(2, 0);
            ValidateImLoginTasks.getInstance().cancelTask();
            ImageLoader.getInstance().clearMemoryCache();
            Utils.clear();
            GlobalVarData.getInstance().clearMoney();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            UserLoginStatusManager.getInstance().clear();
            EventBus.getDefault().post(new AppBackRunningNotifiEvent(false));
            GlobalVarData.getInstance().setCurrentUser(null);
        }
    }

    protected void toActivity() {
        Intent intent = new Intent(mContext, LoginActivity.class);
        // With FLAG_ACTIVITY_CLEAR_TASK, the task's existing activities are cleared before
        // LoginActivity starts.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("onLogout", true);
        mContext.startActivity(intent);
        ((Activity)mContext).finish();
    }

    /**
     * If a dialog is already showing it is shown again; otherwise a new builder replaces any stale
     * reference.
     */
    public void showLoadingDialog() {
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.show();
        } else {
            loadDialog = new LoadingProgressDialogBuilder(mContext);
        }
    }

    public void dismissLoadingDialog() {
        if (loadDialog != null) {
            loadDialog.dismiss();
            loadDialog = null;
        }
    }
}
