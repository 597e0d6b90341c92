/*
 * Callback contract for login outcomes: success with its result, failure, and disconnection.
 */
package pro.simba.domain.manager.login.listener;

import pro.simba.domain.manager.login.LoginManager;

public interface ILoginListener {

    void onLoginSuccee(LoginManager.UserLoginResult result);
    void onLoginFail();
    void onDisconnect();//断开通知
}
