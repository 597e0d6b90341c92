/*
 * Runs when login succeeds and initializes the EnterManager singleton; failure and disconnect stay
 * no-ops from LoginSucceeListener.
 */
package pro.simba.domain.manager.login.listener;

import pro.simba.domain.manager.EnterManager;
import pro.simba.domain.manager.login.LoginManager;

public class EnterManagerListener extends LoginSucceeListener {
    @Override
    public void onLoginSuccee(LoginManager.UserLoginResult result) {
        EnterManager.getInstance().initEnterManager();
    }
}
