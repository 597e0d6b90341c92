/*
 * Implements ILoginListener directly, since its disconnect callback does work. On login, it
 * initializes OptToMainServiceTool if a VoIP proxy already exists; otherwise it fetches the
 * no-login configs with version 0 through GetNoLoginConfigsSubscriber. On disconnect it
 * unregisters OptToMainServiceTool, and login failure does nothing.
 */
package pro.simba.domain.manager.login.listener;

import cn.calnotra.service.OptToMainServiceTool;
import cn.calnotra.util.SimbaVoipUtils;

import pro.simba.domain.interactor.config.subscriber.GetNoLoginConfigsSubscriber;
import pro.simba.domain.manager.login.LoginManager;
import pro.simba.imsdk.request.service.configservice.GetConfigsNoLoginRequest;

public class VoipServiceListener implements ILoginListener {
    @Override
    public void onLoginSuccee(LoginManager.UserLoginResult result) {
        if(SimbaVoipUtils.getVoipProxy() != null){
            OptToMainServiceTool.init();
        }else {
            new GetConfigsNoLoginRequest()
                    .getConfigsNoLogin(0)
                    .subscribe(new GetNoLoginConfigsSubscriber());
        }

    }

    @Override
    public void onLoginFail() {

    }

    @Override
    public void onDisconnect() {
        OptToMainServiceTool.unRegister();
    }
}
