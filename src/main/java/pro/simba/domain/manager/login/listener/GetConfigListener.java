/*
 * On each successful login, requests the full config set from the server and passes the results to
 * GetConfigsSubscriber.
 */
package pro.simba.domain.manager.login.listener;

import cn.calnotra.activitys.newteleconference.rx.RxManager;

import pro.simba.domain.interactor.config.subscriber.GetConfigsSubscriber;
import pro.simba.domain.manager.login.LoginManager;
import pro.simba.imsdk.request.service.configservice.GetConfigsRequest;

public class GetConfigListener extends LoginSucceeListener {

    @Override
    public void onLoginSuccee(LoginManager.UserLoginResult result) {
        // 每次登陆都查询，version传0
        int version = 0;
        // The subscription is added to the shared RxManager singleton rather than being kept by
        // this listener.
        RxManager
                .getInstance()
                .addAllSubscription(
                        new GetConfigsRequest()
                                .getConfigs(version)
                                .subscribe(new GetConfigsSubscriber()));
    }
}
