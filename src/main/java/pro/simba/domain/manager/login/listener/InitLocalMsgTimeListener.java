/*
 * On login success, initializes the SessionTimeStampManager cache, the same singleton
 * GetSessionListener reads its last message timestamp from.
 */
package pro.simba.domain.manager.login.listener;

import pro.simba.domain.manager.login.LoginManager;
import pro.simba.domain.manager.message.SessionTimeStampManager;

public class InitLocalMsgTimeListener extends LoginSucceeListener {
    @Override
    public void onLoginSuccee(LoginManager.UserLoginResult result) {
        SessionTimeStampManager.getInstance().initCache();
    }
}
