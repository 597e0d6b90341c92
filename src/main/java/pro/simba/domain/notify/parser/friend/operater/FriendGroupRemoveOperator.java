/*
 * Deletes a friend group by the group id parsed from a synced FriendGroupRemove payload. The
 * delete runs synchronously through the session's group dao.
 */
package pro.simba.domain.notify.parser.friend.operater;

import com.google.gson.Gson;

import pro.simba.db.person.bean.VerifyInfoTable;
import pro.simba.db.person.manager.PersonDaoManager;
import pro.simba.domain.notify.parser.SyncOperator;
import pro.simba.domain.notify.parser.friend.sync.FriendGroupRemove;

public class FriendGroupRemoveOperator implements SyncOperator {
    @Override
    public void execute(VerifyInfoTable table, boolean isSync) {
        Gson gson = new Gson();
        FriendGroupRemove sys = gson.fromJson(table.getData(), FriendGroupRemove.class);
        PersonDaoManager.getInstance().getSession().getFriendGroupTableDao().deleteByKey(sys.getGroupId());
    }
}
