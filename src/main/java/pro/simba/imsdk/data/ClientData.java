/*
 * Eagerly created process-wide singleton holding the login flag, the last LoginResult and the
 * latest NetworkStatus, each written by its own setter. Clearing the login flag also drops the
 * stored result, while setting the flag to true leaves the result untouched.
 */
package pro.simba.imsdk.data;

import pro.simba.imsdk.handler.result.LoginResult;
import pro.simba.imsdk.types.NetworkStatus;

/**
 * 存储客户端数据
 */

public class ClientData {
    private boolean loginSuccee = false;
    private static ClientData ourInstance = new ClientData();
    private LoginResult loginResult;
    private NetworkStatus netWorkStatus;

    public static ClientData getInstance() {
        return ourInstance;
    }

    private ClientData() {
    }

    public boolean isLoginSuccee() {
        // True only when the flag is set and the stored status is non-null with the same value as
        // CONNECTED; a null status gives false.
        return loginSuccee && (netWorkStatus!=null&&netWorkStatus.getValue()==NetworkStatus.CONNECTED.getValue())  ;
    }

    public void setLoginSuccee(boolean loginSuccee) {
        this.loginSuccee = loginSuccee;
        if(!loginSuccee) this.loginResult = null;
    }

    public LoginResult getLoginResult() {
        return loginResult;
    }

    public void setLoginResult(LoginResult loginResult) {
        this.loginResult = loginResult;
    }

    public void setNetWorkStatus(NetworkStatus netWorkStatus) {
        this.netWorkStatus = netWorkStatus;
    }
}
