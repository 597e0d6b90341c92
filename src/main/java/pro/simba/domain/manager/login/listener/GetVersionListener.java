/*
 * After login, reads the installed app's version name, asks the server for the latest version, and
 * gives the installed name to GetLatestSubscriber.
 */
package pro.simba.domain.manager.login.listener;

import cn.calnotra.application.SimbaApplication;
import cn.calnotra.util.PackUtils;

import pro.simba.domain.interactor.config.subscriber.GetLatestSubscriber;
import pro.simba.domain.manager.login.LoginManager;
import pro.simba.imsdk.request.service.configservice.GetLatestVersionRequest;

public class GetVersionListener extends LoginSucceeListener {
    @Override
    public void onLoginSuccee(LoginManager.UserLoginResult result) {
        String versionName = PackUtils.getVersionName(SimbaApplication.mContext);

        // Unlike in GetConfigListener, this subscription is not registered with RxManager.
        new GetLatestVersionRequest()
                .getLatestVersion("")
                .subscribe(new GetLatestSubscriber(versionName));
    }
}
