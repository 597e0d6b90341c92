/*
 * Applies a synced notice that a group invitation was accepted. Unless this is the first sync
 * after first login, the matching local verification message is marked with status 1 and a
 * SysMsgEvent is posted. Then a GroupTable holding only the group number and name is written
 * through the group DAO.
 */
package pro.simba.domain.notify.parser.group.operater;

import cn.calnotra.activitys.event.SysMsgEvent;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.db.DaoFactory;

import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

import pro.simba.db.person.bean.GroupTable;
import pro.simba.db.person.bean.VerifyInfoTable;
import pro.simba.domain.notify.parser.SyncOperator;
import pro.simba.domain.notify.parser.group.entity.InviteGroupAcceptSync;

public class InviteGroupAcceptSyncOperator implements SyncOperator{
    @Override
    public void execute(VerifyInfoTable verifyInfoTable, boolean isFirstLogin) {
        //若首次同步数据, 则本地不需要存储同步消息
        if (GlobalVarData.getInstance().isFristLogin && isFirstLogin){
            return;
        }

        // Unlike the join-request accept operator, this marking sits after the first-login check,
        // so on a first sync the message is left unmarked.
        VerifyInfoTable locVerify = DaoFactory.getInstance().getVerifyMsgDao().searchByBusinessId(verifyInfoTable.getBusinessId());
        if (locVerify != null) {
            DaoFactory.getInstance().getVerifyMsgDao().update(locVerify.getMsgId(), 1);
            EventBus.getDefault().post(new SysMsgEvent());
        }
        Gson gson = new Gson();
        InviteGroupAcceptSync inviteGroupAcceptSync = gson.fromJson(verifyInfoTable.getData(), InviteGroupAcceptSync.class);
        GroupTable groupTable = new GroupTable();
        groupTable.setGroupNumber(inviteGroupAcceptSync.getGroupNumber());
        groupTable.setName(inviteGroupAcceptSync.getGroupName());
        DaoFactory.getInstance().getGroupDao().insert(groupTable);
    }
}
