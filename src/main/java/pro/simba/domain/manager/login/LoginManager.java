/*
 * Starts logins and fans the outcome out. Password and code logins clear the kicked-out flag and
 * run an interactor; quick login calls the SDK's authentication directly with the saved token and
 * key. Every path wraps its LoginSubscriber or QuickLoginSubscriber in LoginResultSubscriber,
 * which on success fetches the user's info before passing the converted result on. The listener
 * list built in the constructor keeps a fixed order and is also reached through getListeners and
 * notifyDisconnect.
 */
package pro.simba.domain.manager.login;

import cn.calnotra.bean.UserInfoBean;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

import pro.simba.data.source.user.mapper.UserDataMapper;
import pro.simba.db.common.bean.AccountTable;
import pro.simba.domain.interactor.auth.LoginWithAccountPwd;
import pro.simba.domain.interactor.auth.LoginWithVerificationCode;
import pro.simba.domain.interactor.auth.subscriber.LoginSubscriber;
import pro.simba.domain.interactor.auth.subscriber.QuickLoginSubscriber;
import pro.simba.domain.interactor.user.GetUserInfo;
import pro.simba.domain.manager.login.listener.EnterManagerListener;
import pro.simba.domain.manager.login.listener.GetBizListener;
import pro.simba.domain.manager.login.listener.GetConfigListener;
import pro.simba.domain.manager.login.listener.GetEnterConfigUrlListener;
import pro.simba.domain.manager.login.listener.GetSessionListener;
import pro.simba.domain.manager.login.listener.GetVersionListener;
import pro.simba.domain.manager.login.listener.ILoginListener;
import pro.simba.domain.manager.login.listener.InitLocalMsgTimeListener;
import pro.simba.domain.manager.login.listener.PushRegistListener;
import pro.simba.domain.manager.login.listener.VoipServiceListener;
import pro.simba.imsdk.handler.result.LoginResult;
import pro.simba.imsdk.handler.result.UserInfoResult;
import pro.simba.imsdk.request.service.authservice.AuthenticationRequest;

import rx.Subscriber;

/**
 * 登录入口：账号密码登录、验证码登录、用已保存的 token 快速登录；登录结果交给 LoginSubscriber，
 * 登录成功后依次通知各个 ILoginListener
 */
public class LoginManager {

    /**
     * Volatile so the double-checked getInstance never sees a half-built instance.
     */
    private static volatile LoginManager instance;

    /**
     * notifyDisconnect walks this list in insertion order.
     */
    private final List<ILoginListener> listeners = new ArrayList<>();

    public static LoginManager getInstance() {
        if (instance == null) {
            synchronized (LoginManager.class) {
                if (instance == null) {
                    instance = new LoginManager();
                }
            }
        }
        return instance;
    }

    /**
     * Each listener is created once, so its state lasts as long as the manager.
     */
    private LoginManager() {
        // The local message times are loaded before the session list is fetched from them.
        listeners.add(new InitLocalMsgTimeListener());
        listeners.add(new GetSessionListener());
        listeners.add(new GetConfigListener());
        listeners.add(new GetEnterConfigUrlListener());
        listeners.add(new EnterManagerListener());
        listeners.add(new GetBizListener());
        listeners.add(new GetVersionListener());
        listeners.add(new PushRegistListener());
        listeners.add(new VoipServiceListener());
    }

    /**
     * Returns the live list, not a copy; changes by callers affect later notifications.
     */
    public List<ILoginListener> getListeners() {
        return listeners;
    }

    /**
     * 账号密码登录，由用户发起，所以先解除被踢下线的状态
     *
     * @return 是否发起了登录
     */
    public boolean userLogin(String userName, String passWord) {
        KitoutManager.getInstance().reset();
        new LoginWithAccountPwd().execute(new LoginResultSubscriber(new LoginSubscriber(userName, passWord, true)),
                LoginWithAccountPwd.Params.toParams(userName, passWord));
        // Always true, since the call only issues the request.
        return true;
    }

    /**
     * 手机号验证码登录，账号记为手机号
     */
    public void verificationCodeLogin(String mobile, String identificationCode, String verificationCode) {
        KitoutManager.getInstance().reset();
        // This path has no password, so LoginSubscriber gets an empty one.
        new LoginWithVerificationCode().execute(new LoginResultSubscriber(new LoginSubscriber(mobile, "", true)),
                LoginWithVerificationCode.Params.toParams(mobile, identificationCode, verificationCode));
    }

    /**
     * 用保存的 token 和密钥快速登录（自动登录、断线重连）
     *
     * @return 没有账号或账号缺少 token、密钥时返回 false，不发起登录
     */
    public boolean quickUserLogin(AccountTable accountTable) {
        // Both token and key are required; without either the method returns false and nothing is
        // sent.
        if (accountTable == null || TextUtil.isEmpty(accountTable.getToken()) || TextUtil.isEmpty(accountTable.getPrivateKey())) {
            return false;
        }
        Long accountUserId = accountTable.getUserId();
        // Example: a null or 0 stored user id becomes GlobalVarData's current user id, so a saved
        // row lacking its id can still authenticate.
        long userid = accountUserId == null ? 0 : accountUserId;
        if (userid == 0) {
            userid = GlobalVarData.getInstance().getCurrentUserId();
        }
        new AuthenticationRequest().authentication(userid, accountTable.getToken(), accountTable.getPrivateKey())
                .subscribe(new LoginResultSubscriber(new QuickLoginSubscriber(accountTable)));
        // True means the request was subscribed, not that it succeeded; the outcome reaches
        // QuickLoginSubscriber.
        return true;
    }

    /**
     * 连接断开，通知各个监听
     */
    public void notifyDisconnect() {
        for (ILoginListener listener : listeners) {
            // Each listener is isolated: if one throws, the exception is printed and the rest are
            // still called.
            try {
                listener.onDisconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Converts the SDK's result into a UserLoginResult; null stays null.
     */
    public static UserLoginResult transform(LoginResult loginResult) {
        if (loginResult == null) {
            return null;
        }
        // userInfoBean stays null here; LoginResultSubscriber fills it later.
        UserLoginResult userLogin = new UserLoginResult();
        userLogin.token = loginResult.getToken();
        userLogin.privateKey = loginResult.getPrivateKey();
        userLogin.isNewClinet = loginResult.getIsNewClient();
        userLogin.resultCode = loginResult.getResultCode();
        userLogin.resultMessage = loginResult.getResultMessage();
        userLogin.userid = loginResult.getUserNumber();
        return userLogin;
    }

    /**
     * 登录结果
     */
    public static class UserLoginResult {
        public int resultCode;
        public String resultMessage;
        public long userid;
        public String token;
        public String privateKey;
        public boolean isNewClinet;
        public UserInfoBean userInfoBean;

        @Override
        public String toString() {
            // Prints only the code, message and user id; token, key and profile are left out.
            return "UserLoginResult{resultCode=" + resultCode + ", resultMessage=" + resultMessage + ", userid=" + userid + "}";
        }
    }

    /**
     * Hands the SDK's login result on to a LoginSubscriber, converted. The SDK's result carries no
     * profile, so after a successful login the user's own info is fetched first and handed on in
     * userInfoBean; LoginSubscriber makes it the current user and stores it.
     */
    private static class LoginResultSubscriber extends Subscriber<LoginResult> {
        private final LoginSubscriber loginSubscriber;
        /**
         * A successful login waiting for the user's info.
         */
        private UserLoginResult pending;
        /**
         * Whether the login stream has completed; it is read and written under the subscriber's
         * lock together with pending.
         */
        private boolean completed;

        LoginResultSubscriber(LoginSubscriber loginSubscriber) {
            this.loginSubscriber = loginSubscriber;
        }

        @Override
        public void onStart() {
            loginSubscriber.onStart();
        }

        @Override
        public void onCompleted() {
            // If the info fetch is still pending, completion is held back here and forwarded by
            // deliver after onNext, so the inner subscriber never sees onCompleted before its
            // result.
            synchronized (this) {
                completed = true;
                if (pending != null) {
                    return;
                }
            }
            loginSubscriber.onCompleted();
        }

        @Override
        public void onError(Throwable e) {
            // Errors pass straight through, without waiting for a pending info fetch.
            loginSubscriber.onError(e);
        }

        @Override
        public void onNext(LoginResult loginResult) {
            final UserLoginResult userLogin = transform(loginResult);
            // Failures and null results skip the info fetch and go on at once; here onCompleted is
            // then forwarded normally.
            if (userLogin == null || userLogin.resultCode != 200) {
                loginSubscriber.onNext(userLogin);
                return;
            }
            synchronized (this) {
                pending = userLogin;
            }
            // The info request is passed no parameters; whether it succeeds or fails, deliver
            // runs, so a failed fetch still passes the login on without a profile.
            new GetUserInfo().execute(new Subscriber<UserInfoResult>() {
                @Override
                public void onCompleted() {
                    deliver();
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    deliver();
                }

                @Override
                public void onNext(UserInfoResult userInfoResult) {
                    if (userInfoResult != null && userInfoResult.getResultCode() == 200) {
                        // Set on the pending object itself, before deliver reads it in
                        // onCompleted.
                        userLogin.userInfoBean = UserDataMapper.transUserInfo(userInfoResult.getResult());
                    }
                }
            }, null);
        }

        /**
         * Takes pending and nulls it under the lock, so a second call delivers nothing. Example:
         * if the info arrives first, completed is false and only onNext goes out; the later
         * onCompleted finds pending null and forwards itself. If the login stream completed first,
         * both are sent here.
         */
        private void deliver() {
            UserLoginResult userLogin;
            boolean complete;
            synchronized (this) {
                userLogin = pending;
                pending = null;
                complete = completed;
            }
            if (userLogin != null) {
                loginSubscriber.onNext(userLogin);
                if (complete) {
                    loginSubscriber.onCompleted();
                }
            }
        }
    }
}
