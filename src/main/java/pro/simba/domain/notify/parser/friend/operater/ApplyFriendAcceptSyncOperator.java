/*
 * Applies an accepted friend application. It first marks any earlier verify record with the same
 * business id and notifies listeners, then parses the JSON payload. Next it adds the friend
 * locally and generates the add-friend message. An unread tip is added when countFlag is 1, and a
 * chat window is created only for live messages.
 */
package pro.simba.domain.notify.parser.friend.operater;

import cn.calnotra.activitys.event.SysMsgEvent;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.im.msg.MsgQueue;
import cn.calnotra.manager.FriendManager;
import cn.calnotra.util.SimbaMessageGenerator;

import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

import pro.simba.db.person.bean.VerifyInfoTable;
import pro.simba.domain.notify.parser.SyncOperator;
import pro.simba.domain.notify.parser.friend.entity.ApplyFriendAcceptSync;

public class ApplyFriendAcceptSyncOperator implements SyncOperator{

    @Override
    public void execute(VerifyInfoTable table, boolean isSync) {
        // A null result means there is no earlier record for this business id, so the status
        // update and SysMsgEvent are skipped and processing continues.
        VerifyInfoTable before = DaoFactory.getInstance().getVerifyMsgDao().searchByBusinessId(table.getBusinessId());
        if(before!=null){
            DaoFactory.getInstance().getVerifyMsgDao().update(before.getMsgId(), 1);
            EventBus.getDefault().post(new SysMsgEvent());
        }
        Gson gson = new Gson();
        // Gson returns null for null or empty JSON, and the calls below use sys without a check,
        // so the data is expected to hold an ApplyFriendAcceptSync object.
        ApplyFriendAcceptSync sys = gson.fromJson(table.getData(), ApplyFriendAcceptSync.class);
        FriendManager.addFriend(sys.getUserNumber(), sys.getNickName(), 0);//添加好友
        SimbaMessageGenerator.generatorAddFriendMsg(sys.getUserNumber(), table.getMsgId(), table.getContent(), table.getSendTime(), isSync);//生成添加好友提醒信息
        if(table.getCountFlag()==1)
            MsgQueue.getInstance().friendMsgTipsCount(sys.getUserNumber());//添加未读提醒信息
        // During a sync run only the message is generated, with isSync passed through; a live
        // notification also opens the friend chat with its send time and content.
        if(!isSync)
            MsgQueue.getInstance().createFriendChat(table.getSendTime(), sys.getUserNumber(), table.getContent());//创建好友消息窗口
    }
}
