/*
 * Applies a synced change of group profile and settings. Unless this is the first sync after first
 * login, the payload is parsed into GroupInfoModify and copied onto a new GroupTable. That row is
 * written through the group DAO, and then GroupCacheManager.clearNoUserGroup is called for the
 * same group number.
 */
package pro.simba.domain.notify.parser.group.operater;

import cn.calnotra.cache.GroupCacheManager;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.db.DaoFactory;

import com.google.gson.Gson;

import pro.simba.db.person.bean.GroupTable;
import pro.simba.db.person.bean.VerifyInfoTable;
import pro.simba.domain.notify.parser.SyncOperator;
import pro.simba.domain.notify.parser.syncmsg.group.model.GroupInfoModify;
import pro.simba.imsdk.types.GroupIdentityVerification;
import pro.simba.imsdk.types.GroupOpenInvitation;
import pro.simba.imsdk.types.GroupmMemberInvitationFlag;

public class GroupInfoModifyOperator implements SyncOperator{
    @Override
    public void execute(VerifyInfoTable verifyInfoTable, boolean isFirstLogin) {
        //若首次同步数据, 则本地不需要存储同步消息
        if (GlobalVarData.getInstance().isFristLogin && isFirstLogin){
            return;
        }

        Gson gson = new Gson();
        GroupInfoModify groupInfoModify = gson.fromJson(verifyInfoTable.getData(), GroupInfoModify.class);
        // The row is built new rather than loaded, so only the fields set below come from this
        // message. Any other column keeps the GroupTable default on this object.
        GroupTable groupTable = new GroupTable();
        groupTable.setGroupNumber(groupInfoModify.getGroupNumber());
        groupTable.setName(groupInfoModify.getName());
        groupTable.setAvatar(groupInfoModify.getAvatar());
        groupTable.setSynopsis(groupInfoModify.getSynopsis());
        groupTable.setBulletin(groupInfoModify.getBulletin());
        // The three numeric settings are turned into their enum types by findByValue before
        // storing.
        groupTable.setIdentityVerification(GroupIdentityVerification.findByValue(groupInfoModify.getIdentityVerification()));
        groupTable.setOpenIvitation(GroupOpenInvitation.findByValue(groupInfoModify.getOpenIvitation()));
        groupTable.setMemberIvitationFlag(GroupmMemberInvitationFlag.findByValue(groupInfoModify.getMemberIvitationFlag()));
        DaoFactory.getInstance().getGroupDao().insert(groupTable);
        GroupCacheManager.getInstance().clearNoUserGroup(groupTable.getGroupNumber());
    }
}
