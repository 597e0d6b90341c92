/*
 * Creates a friend group from a synced FriendGroupAdd payload, copying its group id, name and user
 * number into a new FriendGroupTable row.
 */
package pro.simba.domain.notify.parser.friend.operater;

import com.google.gson.Gson;

import pro.simba.db.person.bean.FriendGroupTable;
import pro.simba.db.person.bean.VerifyInfoTable;
import pro.simba.db.person.manager.PersonDaoManager;
import pro.simba.domain.notify.parser.SyncOperator;
import pro.simba.domain.notify.parser.friend.sync.FriendGroupAdd;

public class FriendGroupAddOperator implements SyncOperator {
    @Override
    public void execute(VerifyInfoTable table, boolean isSync) {
        Gson gson = new Gson();
        FriendGroupAdd sys = gson.fromJson(table.getData(), FriendGroupAdd.class);
        FriendGroupTable friendGroupTable = new FriendGroupTable();
        friendGroupTable.setGroupId(sys.getGroupId());
        friendGroupTable.setGroupName(sys.getGroupName());
        // Narrows the long user number to int; a value outside the int range wraps around.
        friendGroupTable.setUserNumber((int) sys.getUserNumber());
        // insertOrReplace overwrites an existing row with the same key, and the async session
        // completes the write after execute returns.
        PersonDaoManager.getInstance().startAsyncSession().insertOrReplace(friendGroupTable);
    }
}
