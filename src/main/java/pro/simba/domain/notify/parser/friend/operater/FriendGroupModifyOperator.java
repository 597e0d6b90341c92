/*
 * Renames a friend group from a synced payload. The group row is loaded by id, given the new name,
 * and an update is queued on the async session.
 */
package pro.simba.domain.notify.parser.friend.operater;

import com.google.gson.Gson;

import pro.simba.db.person.bean.FriendGroupTable;
import pro.simba.db.person.bean.VerifyInfoTable;
import pro.simba.db.person.manager.PersonDaoManager;
import pro.simba.domain.notify.parser.SyncOperator;
import pro.simba.domain.notify.parser.friend.sync.FriendGroupModify;

public class FriendGroupModifyOperator implements SyncOperator {
    @Override
    public void execute(VerifyInfoTable table, boolean isSync) {
        Gson gson = new Gson();
        FriendGroupModify sys = gson.fromJson(table.getData(), FriendGroupModify.class);
        // The load is synchronous and its result is used without a null check, so the group must
        // already exist locally.
        FriendGroupTable table1 = PersonDaoManager.getInstance().getSession().getFriendGroupTableDao().load(sys.getGroupId());
        table1.setGroupName(sys.getGroupName());
        PersonDaoManager.getInstance().startAsyncSession().update(table1);
    }
}
