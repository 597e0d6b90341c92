/*
 * Applies a synced removal of a group member. Unless this is the first sync after first login, the
 * payload's user number decides whether the whole group or just one member row is deleted.
 */
package pro.simba.domain.notify.parser.group.operater;

import cn.calnotra.data.GlobalVarData;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.manager.GroupManager;

import com.google.gson.Gson;

import pro.simba.db.person.bean.VerifyInfoTable;
import pro.simba.domain.notify.parser.SyncOperator;
import pro.simba.domain.notify.parser.group.sync.GroupMemberRemove;

public class GroupMemberRemoveOperator implements SyncOperator {
    @Override
    public void execute(VerifyInfoTable verifyInfoTable, boolean isFirstLogin) {
        //若首次同步数据, 则本地不需要存储同步消息
        if (GlobalVarData.getInstance().isFristLogin && isFirstLogin){
            return;
        }

        Gson gson = new Gson();
        GroupMemberRemove groupMemberRemove = gson.fromJson(verifyInfoTable.getData(), GroupMemberRemove.class);
        // If the removed user is the logged-in account, the group is deleted through GroupManager
        // with the message's isShow value.
        if (groupMemberRemove.getUserNumber() == GlobalVarData.getInstance().getAccount().getUserId().longValue()) {
            GroupManager.deleteGroup(groupMemberRemove.getGroupNumber(), verifyInfoTable.getIsShow());
        } else {
            // Other members are deleted by a key joined with an underscore; for example, group 100
            // and user 7 give "100_7".
            DaoFactory.getInstance().getGroupMemberDao().deleteMemberByKey(groupMemberRemove.getGroupNumber() + "_" + groupMemberRemove.getUserNumber());
        }
    }
}
