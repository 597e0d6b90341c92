/*
 * A single, eagerly built instance answers whether the current user is online in IM and what the
 * login token is. It reads both from UserLoginStatusManager and resets the auth flag there when
 * the connection drops.
 */
package cn.calnotra.im.com;

import cn.calnotra.data.GlobalVarData;
import cn.calnotra.util.TextUtil;

import pro.simba.db.common.bean.AccountTable;
import pro.simba.domain.manager.userstatus.UserLoginStatusManager;

/**
 * IM 连接的对外入口：当前用户是否在线、登录令牌。认证状态、在线状态与令牌由 UserLoginStatusManager 维护。
 */
public class AotImCom {

    private static final AotImCom instance = new AotImCom();

    private AotImCom() {
    }

    public static AotImCom getInstance() {
        return instance;
    }

    /**
     * 当前用户的 IM 是否在线：登录认证成功后到 clear（连接断开）、被踢或退出之前为在线；
     * 此外状态缓存里当前用户为在线时也算在线（如服务器答复已在线）。
     */
    public boolean isOnLine() {
        UserLoginStatusManager manager = UserLoginStatusManager.getInstance();
        // Either flag is enough. clear resets only the auth flag, so isOnLine can still return
        // true while the status cache marks the user online.
        return manager.isAuth() || manager.isOnLine();
    }

    /**
     * 本次登录的令牌；还没有时用当前账号保存的令牌。
     */
    public String getToken() {
        String token = UserLoginStatusManager.getInstance().getToken();
        // An empty session token falls back to the token stored on the current account. With no
        // account, the empty or null value is returned as it is.
        if (TextUtil.isEmpty(token)) {
            AccountTable account = GlobalVarData.getInstance().getAccount();
            if (account != null) {
                token = account.getToken();
            }
        }
        return token;
    }

    /**
     * 连接断开时调用：清掉已认证状态。
     */
    public void clear() {
        UserLoginStatusManager.getInstance().setAuth(false);
    }
}
