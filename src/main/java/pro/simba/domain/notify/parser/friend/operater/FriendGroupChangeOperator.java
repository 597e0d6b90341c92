/*
 * Moves a stored friend into another group. The friend row is loaded by friend number, its group
 * id is set from the payload, and the row is written back.
 */
package pro.simba.domain.notify.parser.friend.operater;

import cn.calnotra.db.DaoFactory;

import com.google.gson.Gson;

import pro.simba.db.person.bean.FriendTable;
import pro.simba.db.person.bean.VerifyInfoTable;
import pro.simba.domain.notify.parser.SyncOperator;
import pro.simba.domain.notify.parser.friend.sync.FriendGroupChange;

public class FriendGroupChangeOperator implements SyncOperator {
    @Override
    public void execute(VerifyInfoTable table, boolean isSync) {
        Gson gson = new Gson();
        FriendGroupChange sys = gson.fromJson(table.getData(), FriendGroupChange.class);
        FriendTable friendTable =DaoFactory.getInstance().getFriendDao().load(sys.getFriendNumber());
        // The group id is cast to int, so values beyond the int range wrap.
        friendTable.setFgroupId((int) sys.getGroupId());
        // Runs synchronously on the caller's thread through the friend dao's insert.
        DaoFactory.getInstance().getFriendDao().insert(friendTable);
    }
}
