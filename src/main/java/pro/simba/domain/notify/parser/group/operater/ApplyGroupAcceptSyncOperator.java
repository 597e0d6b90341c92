/*
 * Applies a synced notice that a join request was accepted. The matching local verification
 * message is marked with status 1 and a SysMsgEvent is posted. Then, unless this is the first sync
 * after first login, the payload is parsed and the member is added to the local group member table
 * if not already there. The marking step runs before the first-login check, so it happens on every
 * sync.
 */
package pro.simba.domain.notify.parser.group.operater;

import cn.calnotra.activitys.event.RefreshGroupListEvent;
import cn.calnotra.activitys.event.SysMsgEvent;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.db.DaoFactory;

import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

import pro.simba.db.person.bean.GroupMemberTable;
import pro.simba.db.person.bean.VerifyInfoTable;
import pro.simba.db.person.manager.PersonDaoManager;
import pro.simba.domain.notify.parser.SyncOperator;
import pro.simba.domain.notify.parser.group.entity.ApplyGroupAcceptSync;
import pro.simba.imsdk.types.GroupMemberIdentity;

public class ApplyGroupAcceptSyncOperator implements SyncOperator {
    @Override
    public void execute(VerifyInfoTable verifyInfoTable, boolean isFirstLogin) {
        // 将同步到的消息标为已处理
        VerifyInfoTable locVerify = DaoFactory.getInstance().getVerifyMsgDao().searchByBusinessId(verifyInfoTable.getBusinessId());
        if (locVerify != null) {
            DaoFactory.getInstance().getVerifyMsgDao().update(locVerify.getMsgId(), 1);
            EventBus.getDefault().post(new SysMsgEvent());
        }

        //若首次同步数据, 则本地不需要存储同步消息
        if (GlobalVarData.getInstance().isFristLogin && isFirstLogin){
            // Skipping needs both the global first-login flag and the isFirstLogin argument to be
            // true. If either is false, the member is stored.
            return;
        }

        Gson gson = new Gson();
        ApplyGroupAcceptSync applyGroupAcceptSync = gson.fromJson(verifyInfoTable.getData(), ApplyGroupAcceptSync.class);
        GroupMemberTable table = DaoFactory.getInstance().getGroupMemberDao().searchByGroupNumberAndUserNumber(applyGroupAcceptSync.getGroupNumber(), applyGroupAcceptSync.getUserNumber());
        // Only a missing member row is created, so a repeated sync of the same notice leaves an
        // existing row untouched.
        if (table == null) {
            GroupMemberTable groupMemberTable = new GroupMemberTable();
            groupMemberTable.setGroupNumber(applyGroupAcceptSync.getGroupNumber());
            groupMemberTable.setUserMember(applyGroupAcceptSync.getUserNumber());
            groupMemberTable.setNickName(applyGroupAcceptSync.getNickName());
            groupMemberTable.setMemberIdentity(GroupMemberIdentity.GROUP_MEMBER_IDENTITY_NORMAL);
            groupMemberTable.getIndexer();
            // The insert and the refresh event run together in a transaction on an async session.
            // The event is posted after the row is written, away from the calling thread.
            PersonDaoManager.getInstance().startAsyncSession().runInTx(() -> {
                PersonDaoManager.getInstance().getSession().getGroupMemberTableDao().insertOrReplace(groupMemberTable);
                EventBus.getDefault().post(new RefreshGroupListEvent());
            });
        }
    }
}
