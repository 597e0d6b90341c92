/*
 * Applies a synced change of a member's alias in a group. Unless this is the first sync after
 * first login, it looks up the stored member by group and user number, sets the new alias, and
 * writes the row back through insert.
 */
package pro.simba.domain.notify.parser.group.operater;

import cn.calnotra.data.GlobalVarData;
import cn.calnotra.db.DaoFactory;

import com.google.gson.Gson;

import pro.simba.db.person.bean.GroupMemberTable;
import pro.simba.db.person.bean.VerifyInfoTable;
import pro.simba.domain.notify.parser.SyncOperator;
import pro.simba.domain.notify.parser.group.sync.GroupMemberAliasModify;

public class GroupMemberAliasModifyOperator implements SyncOperator{
    @Override
    public void execute(VerifyInfoTable verifyInfoTable, boolean isFirstLogin) {
        //若首次同步数据, 则本地不需要存储同步消息
        if (GlobalVarData.getInstance().isFristLogin && isFirstLogin){
            return;
        }

        Gson gson = new Gson();
        GroupMemberAliasModify groupMemberAliasModify = gson.fromJson(verifyInfoTable.getData(), GroupMemberAliasModify.class);
        GroupMemberTable groupTable = DaoFactory.getInstance().getGroupMemberDao().searchByGroupNumberAndUserNumber(groupMemberAliasModify.getGroupNumber(), groupMemberAliasModify.getUserNumber());
        // A member with no local row is skipped, so the alias is not stored until that member
        // exists locally.
        if (groupTable == null){
            return;
        }
        groupTable.setMemberAlias(groupMemberAliasModify.getMemberAlias());
        DaoFactory.getInstance().getGroupMemberDao().insert(groupTable);
    }
}
