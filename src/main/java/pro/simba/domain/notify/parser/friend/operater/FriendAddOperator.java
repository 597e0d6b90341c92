/*
 * Adds a friend from a synced FriendAdd JSON payload, using its friend number and nickname with 0
 * as the third argument. It then posts RefreshFriendEvent so friend lists reload.
 */
package pro.simba.domain.notify.parser.friend.operater;

import cn.calnotra.activitys.event.RefreshFriendEvent;
import cn.calnotra.manager.FriendManager;

import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

import pro.simba.db.person.bean.VerifyInfoTable;
import pro.simba.domain.notify.parser.SyncOperator;
import pro.simba.domain.notify.parser.syncmsg.friend.model.FriendAdd;

public class FriendAddOperator implements SyncOperator{
    @Override
    public void execute(VerifyInfoTable table, boolean isSync) {
        Gson gson = new Gson();
        FriendAdd sys = gson.fromJson(table.getData(), FriendAdd.class);
        FriendManager.addFriend(sys.getFriendNumber(), sys.getNickName(), 0);
        EventBus.getDefault().post(new RefreshFriendEvent());
    }
}
