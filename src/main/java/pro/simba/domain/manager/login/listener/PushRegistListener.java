/*
 * After login, subscribes the current user's ID string with PushClient, but only when the IM
 * connection reports online; otherwise no push subscription is made.
 */
package pro.simba.domain.manager.login.listener;

import cn.calnotra.activitys.push.PushClient;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.im.com.AotImCom;

import pro.simba.domain.manager.login.LoginManager;

public class PushRegistListener extends LoginSucceeListener {
    @Override
    public void onLoginSuccee(LoginManager.UserLoginResult result) {
        if (AotImCom.getInstance().isOnLine())
            PushClient.getInstance().subscribeMPS(GlobalVarData.getInstance().getCurrentSimbaIdStr());
    }
}
