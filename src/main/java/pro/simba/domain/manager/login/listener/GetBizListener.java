/*
 * After login, reads every stored biz group row from the person database and asks the server for
 * notifications only when no rows come back.
 */
package pro.simba.domain.manager.login.listener;

import java.util.List;

import pro.simba.db.person.bean.BizGroupTable;
import pro.simba.db.person.manager.PersonDaoManager;
import pro.simba.domain.interactor.biznotify.GetNotifications;
import pro.simba.domain.interactor.biznotify.subscriber.GetBizGroupsSubscriber;
import pro.simba.domain.manager.login.LoginManager;

public class GetBizListener extends LoginSucceeListener {
    @Override
    public void onLoginSuccee(LoginManager.UserLoginResult result) {
        List<BizGroupTable> resultList = PersonDaoManager.getInstance().getSession().getBizGroupTableDao().queryBuilder().list();
        // A null result counts the same as an empty list, and either case starts the fetch with
        // null params.
        if(resultList == null || resultList.size() == 0) {
            // 面板数据为空时才拉取
            new GetNotifications().execute(new GetBizGroupsSubscriber(), null);
        }
    }
}
