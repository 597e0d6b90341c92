/*
 * On login success, syncs the session list from the server, starting from the last message
 * timestamp held by SessionTimeStampManager. The results are handled by GetSessionListSubscriber.
 */
package pro.simba.domain.manager.login.listener;

import pro.simba.domain.interactor.im.subscriber.GetSessionListSubscriber;
import pro.simba.domain.interactor.im.sync.GetSessionList;
import pro.simba.domain.manager.login.LoginManager;
import pro.simba.domain.manager.message.SessionTimeStampManager;

public class GetSessionListener extends LoginSucceeListener {
    @Override
    public void onLoginSuccee(LoginManager.UserLoginResult result) {
        new GetSessionList().execute(new GetSessionListSubscriber(), GetSessionList.Params.fromParams(SessionTimeStampManager.getInstance().getLastMsgTimestamp()));
    }
}
