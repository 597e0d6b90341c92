/*
 * Removes a friend locally through FriendManager, using the friend number parsed from a synced
 * FriendRemove JSON payload.
 */
package pro.simba.domain.notify.parser.friend.operater;

import cn.calnotra.manager.FriendManager;

import com.google.gson.Gson;

import pro.simba.db.person.bean.VerifyInfoTable;
import pro.simba.domain.notify.parser.SyncOperator;
import pro.simba.domain.notify.parser.syncmsg.friend.model.FriendRemove;

public class FriendRemoveOperator implements SyncOperator {
    @Override
    public void execute(VerifyInfoTable table, boolean isSync) {
        Gson gson = new Gson();
        FriendRemove sys = gson.fromJson(table.getData(), FriendRemove.class);
        FriendManager.removeFriend(sys.getFriendNumber());
    }
}
