/*
 * Applies a synced alias change to a stored friend. The friend row is loaded by friend number and
 * given the new alias, then written with insertOrReplace on the async session, after which
 * RefreshFriendEvent is posted.
 */
package pro.simba.domain.notify.parser.friend.operater;

import cn.calnotra.activitys.event.RefreshFriendEvent;
import cn.calnotra.db.DaoFactory;

import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

import pro.simba.db.person.bean.FriendTable;
import pro.simba.db.person.bean.VerifyInfoTable;
import pro.simba.db.person.manager.PersonDaoManager;
import pro.simba.domain.notify.parser.SyncOperator;
import pro.simba.domain.notify.parser.friend.sync.FriendAliasModify;

public class FriendAliasModifyOperator implements SyncOperator {
    @Override
    public void execute(VerifyInfoTable table, boolean isSync) {
        Gson gson = new Gson();
        FriendAliasModify sys = gson.fromJson(table.getData(), FriendAliasModify.class);
        // The load is synchronous and the next line uses its result without a null check, so the
        // friend must already be stored.
        FriendTable friendTable = DaoFactory.getInstance().getFriendDao().load(sys.getFriendNumber());
        friendTable.setFriendAlias(sys.getAlias());
        // The event is posted inside the transaction after the write, so listeners see the new
        // alias once they refresh.
        PersonDaoManager.getInstance().startAsyncSession().runInTx(()->{
            PersonDaoManager.getInstance().getSession().getFriendTableDao().insertOrReplace(friendTable);
            EventBus.getDefault().post(new RefreshFriendEvent());
        });
    }
}
