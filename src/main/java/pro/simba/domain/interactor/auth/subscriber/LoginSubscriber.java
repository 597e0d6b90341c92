/*
 * Handles the outcome of a login observable. onStart marks a login as running and bumps a static
 * counter shared by all instances. onCompleted and onError clear that flag and call
 * ImSdkNotifyHandlerImpl.unLock. onNext dispatches on resultCode: 200 with AotImClient reporting
 * success goes to onLoginSuccee, which saves the account, user info and token, starts loading
 * groups, friends, organizations and chats, then notifies ILoginListeners. 2503 and 2800 get their
 * own short paths, and anything else goes to onLoginFail. Outcomes reach the UI as sticky
 * ImSdkLoginEvent posts on the default EventBus.
 */
package pro.simba.domain.interactor.auth.subscriber;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import cn.calnotra.AotImUserStatusInfo;
import cn.calnotra.activity.R;
import cn.calnotra.activitys.LoginActivity;
import cn.calnotra.activitys.event.AppBackRunningNotifiEvent;
import cn.calnotra.activitys.event.UserEvent;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.application.SimbaConfiguration;
import cn.calnotra.bean.ImSdkLoginEvent;
import cn.calnotra.bean.UserImageBean;
import cn.calnotra.bean.UserInfoBean;
import cn.calnotra.cache.OfflineMsgGetStatusCache;
import cn.calnotra.cache.UserCacheManager;
import cn.calnotra.cache.UserImageCacheManager;
import cn.calnotra.data.ChatContactData;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.im.com.AotImCom;
import cn.calnotra.im.msg.MsgQueue;
import cn.calnotra.im.push.ImLoginStatusManager;
import cn.calnotra.im.status.ImStatusCacheManager;
import cn.calnotra.login.LoginProxy;
import cn.calnotra.manager.AccountManager;
import cn.calnotra.notification.NotificationMsg;
import cn.calnotra.service.OptToMainServiceTool;
import cn.calnotra.util.SharePrefs;
import cn.calnotra.util.StackManager;
import cn.calnotra.util.TrafficStatsUtils;
import cn.calnotra.view.MyFloatView;

import com.apkfuns.logutils.LogUtils;
import com.brameto.push.PushServer;

import hugo.weaving.DebugLog;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;

import pro.simba.AotImClient;
import pro.simba.data.source.DataBaseManager;
import pro.simba.db.common.bean.AccountTable;
import pro.simba.db.person.bean.UserImageTable;
import pro.simba.domain.interactor.DefaultSubscriber;
import pro.simba.domain.interactor.enter.DownloadAllEnterFile;
import pro.simba.domain.interactor.friendgroup.GetFriendGroupList;
import pro.simba.domain.interactor.group.GetGroupList;
import pro.simba.domain.manager.login.KitoutManager;
import pro.simba.domain.manager.login.LoginManager;
import pro.simba.domain.manager.login.listener.ILoginListener;
import pro.simba.domain.manager.userstatus.UserLoginStatusManager;
import pro.simba.domain.notify.ImSdkNotifyHandlerImpl;
import pro.simba.imsdk.rx.exception.EmptyResultException;
import pro.simba.utils.mapper.UserInfoMapper;

/**
 * 类描述：登录subscriber，处理各种返回
 */
public class LoginSubscriber extends DefaultSubscriber<LoginManager.UserLoginResult> {
    /**
     * Incremented only in onStart within this class; isLogged reports whether it is above zero,
     * that is, whether any LoginSubscriber has started.
     */
    static AtomicInteger atomicInteger = new AtomicInteger();

    /**
     * Wall-clock milliseconds at which this subscriber's onStart ran.
     */
    public long startTime;

    /**
     * Forwarded to KitoutManager.kitout when onLoginFail sees result code 2002.
     */
    public boolean fromLoginActivity = false;
    //登录账号，为空时不保存账号
    public String userName;
    //登录密码
    public String passWord;

    public LoginSubscriber() {
        super();
    }

    /**
     * These credentials are what saveAccount writes into the AccountTable; with a null userName,
     * saveAccount does nothing.
     */
    public LoginSubscriber(String userName, String passWord) {
        this.userName = userName;
        this.passWord = passWord;
    }

    public LoginSubscriber(String userName, String passWord, boolean fromLoginActivity) {
        this.userName = userName;
        this.passWord = passWord;
        this.fromLoginActivity = fromLoginActivity;
    }

    public static boolean isLogged() {
        return atomicInteger.get() > 0;
    }

    @Override
    public void onStart() {
        super.onStart();

        atomicInteger.addAndGet(1);

        startTime = System.currentTimeMillis();
        // The logining flag set here is cleared again in onCompleted, onError, onLoginSuccee and
        // onLoginFail.
        ImLoginStatusManager.getInstance().setIsLogining(true);
    }

    @Override
    public void onCompleted() {
        // Under the Rx contract this follows onNext, so success or failure handling has already
        // run; unLock is also called in onError so it happens on either terminal path.
        ImLoginStatusManager.getInstance().setIsLogining(false);
        ImSdkNotifyHandlerImpl.unLock();

    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        ImLoginStatusManager.getInstance().setIsLogining(false);
        // Resets isFristLogin, which saveAccount sets to true only when no stored account matched
        // userName.
        GlobalVarData.getInstance().isFristLogin = false;

        ImSdkNotifyHandlerImpl.unLock();

        //数据为空（EmptyResultException）或已在线时不发送登录失败消息
        if (!(e instanceof EmptyResultException) &&
                !AotImCom.getInstance().isOnLine()) {
            // Example: an IOException while AotImCom reports offline posts code -1 with the
            // login_fail text; because it is sticky, a screen that registers later still receives
            // it.
            EventBus.getDefault().postSticky(new ImSdkLoginEvent(-1, SimbaApplication.mContext.getString(R.string.login_fail)));
        }
    }

    /**
     * The traffic snapshot is taken for every emission, even a null one, before resultCode is
     * examined.
     */
    @Override
    public void onNext(LoginManager.UserLoginResult userLoginResult) {

        //保存本次启动的流量统计
        TrafficStatsUtils.initTraffic(SimbaApplication.mContext);

        if (userLoginResult != null) {
            // Code 200 alone is not enough. If AotImClient does not report success, a 200 result
            // falls to the else branch, so onLoginFail caches Status 0 and posts an event with
            // code 200.
            if (userLoginResult != null && userLoginResult.resultCode == 200 && AotImClient.getInstance().isLoginSuccee()) {
                onLoginSuccee(userLoginResult);

            } else if (userLoginResult != null && userLoginResult.resultCode == 2503) {

                // 2503 caches the current user with the same LoginType and Status values as a
                // success, but skips all account saving, data loading and listener calls.
                AotImUserStatusInfo userStatus = new AotImUserStatusInfo();
                userStatus.InnerID = GlobalVarData.getInstance().getCurrentSimbaId();
                userStatus.LoginType = 4;
                userStatus.Status = 1;
                ImStatusCacheManager.getInstance().put(userStatus);
            } else if (userLoginResult != null && userLoginResult.resultCode == 2800) {
                // 2800 only forwards the code and message; onLoginFail and the listeners are not
                // called.
                EventBus.getDefault().postSticky(new ImSdkLoginEvent(userLoginResult.resultCode, userLoginResult.resultMessage));
            } else {
                LogUtils.w(userLoginResult);
                onLoginFail(userLoginResult);
            }
        }
    }


    /**
     * Persists the login output for the account named by userName. The account row is written
     * inside the subscribe callback of searchByUserName, while user info, the per-user database
     * and the token are handled by the statements after it. Exceptions and Errors thrown along the
     * way are only printed, so a failure part-way leaves the earlier steps applied.
     */
    @DebugLog
    public void saveAccount(final LoginManager.UserLoginResult userLoginResult) {

        if (null != userName) {

            try {

                DaoFactory.getInstance()
                        .getAccountDao()
                        .searchByUserName(userName)
                        .subscribe(mAccount1 -> {

                            //保存账号
                            AccountTable mAccount = mAccount1;
                            // With no matching row, a new AccountTable is created and isFristLogin
                            // becomes true; an existing row is updated in place with the new
                            // password, token, key and id.
                            if (null == mAccount)
                                mAccount = new AccountTable();

                            GlobalVarData.getInstance().isFristLogin = null == mAccount1;

                            mAccount.setAutoLogin(1);
                            mAccount.setPassword(passWord);
                            mAccount.setUsername(userName);
                            mAccount.setToken(userLoginResult.token);
                            mAccount.setPrivateKey(userLoginResult.privateKey);
                            mAccount.setUserId(userLoginResult.userid);


                            GlobalVarData.getInstance().setAccount(mAccount);
                            AccountManager.save(mAccount);
                            // This is the only place on the success path that posts a code-200
                            // event, so a null userName or a failed lookup means the UI gets no
                            // success event.
                            EventBus.getDefault().postSticky(new ImSdkLoginEvent(200, SimbaApplication.mContext.getString(R.string.login_succee)));
                        }, throwable -> {
                            // Lookup errors are only printed; no failure event is posted.
                            throwable.printStackTrace();
                        });

                UserInfoBean user = userLoginResult.userInfoBean;

                if (null == user) {
                    // Falls back to the stored user row. If the mapping yields null, the image and
                    // user-info caching below are skipped, but the database init and token save
                    // still run.
                    user = UserInfoMapper.userInfoTable2UserInfoBean(DaoFactory.getInstance().getUserInfoDao().searchByUserId(userLoginResult.userid));
                }

                if (null != user) {
                    //账号图片信息
                    UserImageTable userImageTable = new UserImageTable(userLoginResult.userid, user.faceUrl);
                    UserImageCacheManager.getInstance().saveUserImage(userImageTable);

                    UserImageBean image = new UserImageBean(user);
                    UserImageCacheManager.getInstance().put(image);
                    //保存个人信息
                    DaoFactory.getInstance().getUserInfoDao().insert(UserInfoMapper.userInfoBean2UserInfoTable(user));

                    UserCacheManager.getInstance().put(user);
                }
                //初始化当前用户的数据库
                DataBaseManager.getInstance().init(SimbaApplication.mContext, userLoginResult.userid);

                //保存token
                UserLoginStatusManager.getInstance().setToken(userLoginResult.token);

                //登录成功后查询个人信息
                EventBus.getDefault().postSticky(new UserEvent.UserObtainInfoEvent());

            } catch (Exception e) {
                // Error is caught as well as Exception, so even an Error thrown here does not stop
                // onLoginSuccee from continuing.
                e.printStackTrace();
            } catch (Error error) {
                error.printStackTrace();
            }
        }
    }

    /**
     * 登录成功
     */
    protected void onLoginSuccee(LoginManager.UserLoginResult userLoginResult) {

        //华为打开推送通知
        PushServer.hwPushEnableReceiveNotifyMsg(SimbaApplication.mContext, true);

        // Caches the user as Status 1 under the result's userid; onLoginFail writes Status 0 with
        // the same LoginType.
        AotImUserStatusInfo userStatus = new AotImUserStatusInfo();
        userStatus.InnerID = userLoginResult.userid;
        userStatus.LoginType = 4;
        userStatus.Status = 1;
        LogUtils.i("登录成功");
        ImStatusCacheManager.getInstance().put(userStatus);
        // Clears the logining flag right away rather than waiting for onCompleted, before the
        // slower saving and loading steps below.
        ImLoginStatusManager.getInstance().setIsLogining(false);

        UserInfoBean userInfoBean = userLoginResult.userInfoBean;
        // The cached user info is written back into the result, so saveAccount and the listeners
        // see the same object.
        if (null == userInfoBean) {
            userInfoBean = UserCacheManager.getInstance().getUserInfoByUserId(userLoginResult.userid);
            userLoginResult.userInfoBean = userInfoBean;
        }

        // setAccount is called from saveAccount's callback, so if that callback has not run yet,
        // getAccount below can still return an earlier or null account.
        saveAccount(userLoginResult);

        MsgQueue.getInstance().displayNoShowMsg();

        //通过广播把登录信息通知其他进程
        Intent intent = new Intent();
        // Other processes that register for this action receive param "login" and the userid.
        intent.setAction(SimbaConfiguration.SIMBA_BROAD_ACTION_MULTIPROCESS);
        intent.putExtra("param", "login");
        intent.putExtra("userid", userLoginResult.userid);
        SimbaApplication.mContext.sendBroadcast(intent);

        if (userInfoBean != null) {
            if (GlobalVarData.getInstance().getAccount() != null && userInfoBean != null) {
                if (GlobalVarData.getInstance().getAccount() != null)
                    GlobalVarData.getInstance().getAccount().setPicUrl(userInfoBean.faceUrl);
            }
            // The current user is replaced only when user info was found, either in the result or
            // in the cache.
            GlobalVarData.getInstance().setCurrentUser(userInfoBean);
        }

        //如果本地群组数据为空，请求一下群组数据
        if (DaoFactory.getInstance().getGroupDao().searchAllCount() <= 0) {
            // Groups and their members are requested only when the local group table has no rows;
            // friend groups follow the same rule just below.
            new GetGroupList().execGetGroupAndGroupMember();
        }

        if (DaoFactory.getInstance().getFriendDao().searchAllCount() <= 0) {
            new GetFriendGroupList().execute();
        }

        //组织列表先取本地库，组织架构有更新时下载后再刷新
        GlobalVarData.getInstance().initCompanyList();
        DownloadAllEnterFile.getInstance().downLoadAllEnter();

        ChatContactData.getInstance().initChatContacts(false);

        UserLoginStatusManager.getInstance().setAuth(true);

        // Each listener call has its own try block, so one throwing an Exception does not stop the
        // rest.
        List<ILoginListener> listeners = LoginManager.getInstance().getListeners();
        if (null != listeners) {
            for (ILoginListener listener : listeners) {
                try {
                    listener.onLoginSuccee(userLoginResult);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * 登录失败
     */
    protected void onLoginFail(LoginManager.UserLoginResult userLoginResult) {
        // Only 206, 506 and 508 get special handling; every other code goes straight to the
        // status, event and listener steps after the switch.
        switch (userLoginResult.resultCode) {
            case 206://用最近登录的账号重新登录
                // If a stored account exists, the status is reset and login restarts with its
                // saved name and password, returning early so no failure event or listener call
                // happens for this attempt. With no stored account it falls through like any other
                // code.
                AccountTable account = AccountManager.searchByLastLoginTime();
                if (null != account) {
                    ImLoginStatusManager.getInstance().reSetStatus();
                    GlobalVarData.getInstance().initCurrentUser(account);
                    LoginProxy.getInstance().login(account.getUsername(), account.getPassword());
                    return;
                }
                break;
            case 506://被踢掉线
            case 508://被踢掉线
                //退出
                ActivityManager mActivityManager = (ActivityManager) SimbaApplication.mContext.getSystemService(Context.ACTIVITY_SERVICE);
                // Asks for only the top task. The teardown runs unless LoginActivity is already on
                // top; an empty list or a null top activity also counts as not on top.
                List<ActivityManager.RunningTaskInfo> mRunningTasks = mActivityManager.getRunningTasks(1);
                String dqActivityName = (mRunningTasks == null || mRunningTasks.isEmpty() || mRunningTasks.get(0).topActivity == null)
                        ? null : mRunningTasks.get(0).topActivity.getClassName();
                if (dqActivityName == null || !dqActivityName.equals(LoginActivity.class.getName())) {

                    OfflineMsgGetStatusCache.clear();
                    //将voip状态退出
                    OptToMainServiceTool.voipLogout();
                    //关闭语音浮窗
                    MyFloatView.destroyView();
                    NotificationMsg.getInstance().cancelNotifyAll();

                    GlobalVarData.getInstance().clearMoney();
                    //关闭自动登录
                    SharePrefs.setAutoLogin(SimbaApplication.mContext, false);
                    EventBus.getDefault().post(new AppBackRunningNotifiEvent(false));

                    //账号清掉密码
                    AccountTable mAccountTable = GlobalVarData.getInstance().getAccount();
                    // The password, token and key are wiped and auto-login turned off only when
                    // the current account's user name equals this subscriber's userName; a null
                    // userName never matches.
                    if (mAccountTable != null && mAccountTable.getUsername() != null
                            && mAccountTable.getUsername().equals(userName)) {
                        mAccountTable.setPassword("");
                        mAccountTable.setAutoLogin(0);
                        mAccountTable.setPrivateKey("");
                        mAccountTable.setToken("");
                        DaoFactory.getInstance().getAccountDao().insert(mAccountTable);
                    }


                    // The activity stack and current account are cleared before LoginActivity
                    // starts as a new task with param 1 and the server message as remark.
                    StackManager.clear();
                    //清除当前账号
                    GlobalVarData.getInstance().setEmptyAccount();
                    Intent restartIntent = new Intent(SimbaApplication.mContext, LoginActivity.class);
                    restartIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    restartIntent.putExtra("param", 1);
                    restartIntent.putExtra("remark", userLoginResult.resultMessage);
                    SimbaApplication.mContext.startActivity(restartIntent);
                }
                break;
            default:
                break;
        }

        // Status 0 is cached only while a current user is set, using the result's userid.
        if (!GlobalVarData.getInstance().isCurrentUserEmpty()) {
            AotImUserStatusInfo userStatus = new AotImUserStatusInfo();
            userStatus.InnerID = userLoginResult.userid;
            userStatus.LoginType = 4;
            userStatus.Status = 0;
            ImStatusCacheManager.getInstance().put(userStatus);
        }
        ImLoginStatusManager.getInstance().setIsLogining(false);


        if (userLoginResult == null) {
            EventBus.getDefault().postSticky(new ImSdkLoginEvent(-410, SimbaApplication.mContext.getString(R.string.login_fail)));
        } else {
            String errmsg = userLoginResult.resultMessage;
            // Null messages and messages starting with "socket" are replaced by the login_fail
            // text. Example: code 500 with "socket timeout" posts code 500 and the login_fail
            // string.
            if (errmsg == null || errmsg.startsWith("socket")) {
                errmsg = SimbaApplication.mContext.getString(R.string.login_fail);
            }
            if (userLoginResult.resultCode == 2002) {
                // 2002 also calls kitout with the raw server message, not the replaced errmsg, and
                // then posts the same event as the other codes.
                KitoutManager.getInstance().kitout(userLoginResult.resultMessage, fromLoginActivity);
                EventBus.getDefault().postSticky(new ImSdkLoginEvent(userLoginResult.resultCode, errmsg));
            } else {
                EventBus.getDefault().postSticky(new ImSdkLoginEvent(userLoginResult.resultCode, errmsg));
            }

        }

        // These calls have no try block, so a listener that throws stops the remaining listeners
        // and the exception propagates out of onLoginFail.
        List<ILoginListener> listeners = LoginManager.getInstance().getListeners();
        if (null != listeners) {
            for (ILoginListener listener : listeners) {
                listener.onLoginFail();
            }
        }
    }

}
