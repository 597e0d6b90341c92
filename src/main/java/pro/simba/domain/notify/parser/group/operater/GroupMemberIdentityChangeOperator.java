/*
 * Applies a synced change of a member's role in a group. Unless this is the first sync after first
 * login, it loads the stored member by group and user number, maps the numeric identity to a
 * GroupMemberIdentity value, and writes the row back.
 */
package pro.simba.domain.notify.parser.group.operater;

import cn.calnotra.data.GlobalVarData;
import cn.calnotra.db.DaoFactory;

import com.google.gson.Gson;

import pro.simba.db.person.bean.GroupMemberTable;
import pro.simba.db.person.bean.VerifyInfoTable;
import pro.simba.domain.notify.parser.SyncOperator;
import pro.simba.domain.notify.parser.group.sync.GroupMemberIdentityChange;
import pro.simba.imsdk.types.GroupMemberIdentity;

public class GroupMemberIdentityChangeOperator implements SyncOperator{
    @Override
    public void execute(VerifyInfoTable verifyInfoTable, boolean isFirstLogin) {
        //若首次同步数据, 则本地不需要存储同步消息
        if (GlobalVarData.getInstance().isFristLogin && isFirstLogin){
            return;
        }

        Gson gson = new Gson();
        GroupMemberIdentityChange groupMemberIdentityChange = gson.fromJson(verifyInfoTable.getData(), GroupMemberIdentityChange.class);
        GroupMemberTable groupTable = DaoFactory.getInstance().getGroupMemberDao().searchByGroupNumberAndUserNumber(groupMemberIdentityChange.getGroupNumber(), groupMemberIdentityChange.getUserNumber());
        if (groupTable == null) {
            return;
        }
        // 0 maps to NORMAL, 1 to ADMIN and 2 to SUPER; for example, a payload identity of 1 stores
        // GROUP_MEMBER_IDENTITY_ADMIN. Any other number matches no case, so the row keeps its old
        // identity but is still written.
        switch (groupMemberIdentityChange.getMemberIdentity()){
            case 0:
                groupTable.setMemberIdentity(GroupMemberIdentity.GROUP_MEMBER_IDENTITY_NORMAL);
                break;
            case 1:
                groupTable.setMemberIdentity(GroupMemberIdentity.GROUP_MEMBER_IDENTITY_ADMIN);
                break;
            case 2:
                groupTable.setMemberIdentity(GroupMemberIdentity.GROUP_MEMBER_IDENTITY_SUPER);
                break;
        }
        DaoFactory.getInstance().getGroupMemberDao().insert(groupTable);
    }
}
