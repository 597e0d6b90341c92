/*
 * Applies a synced notice that a member joined a group. Unless this is the first sync after first
 * login, the payload is copied into a new GroupMemberTable row, its primary key is generated, and
 * the row is inserted. When the added member is the logged-in account, two requests follow. One
 * fetches group info and stores it in the cache and the group table. The other fetches the full
 * member list and replaces the group's stored members. Both results are handled in callbacks
 * rather than before execute returns.
 */
package pro.simba.domain.notify.parser.group.operater;

import cn.calnotra.bean.GroupBean;
import cn.calnotra.cache.GroupCacheManager;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.db.DaoFactory;

import com.google.gson.Gson;

import pro.simba.data.source.group.mapper.GroupDataMapper;
import pro.simba.db.person.bean.GroupMemberTable;
import pro.simba.db.person.bean.GroupTable;
import pro.simba.db.person.bean.VerifyInfoTable;
import pro.simba.domain.interactor.group.GetGroupMembers;
import pro.simba.domain.interactor.group.subscriber.GetGroupMembersSubscriber;
import pro.simba.domain.notify.parser.SyncOperator;
import pro.simba.domain.notify.parser.group.sync.GroupMemberAdd;
import pro.simba.imsdk.handler.result.GetGroupInfoResult;
import pro.simba.imsdk.handler.result.GroupMembersResult;
import pro.simba.imsdk.request.service.groupservice.GetGroupInfoRequest;

import rx.Subscriber;

public class GroupMemberAddOperator implements SyncOperator {
    @Override
    public void execute(VerifyInfoTable verifyInfoTable, boolean isFirstLogin) {
        //若首次同步数据, 则本地不需要存储同步消息
        if (GlobalVarData.getInstance().isFristLogin && isFirstLogin){
            return;
        }

        Gson gson = new Gson();
        GroupMemberAdd groupMemberAdd = gson.fromJson(verifyInfoTable.getData(), GroupMemberAdd.class);
        GroupMemberTable groupTable = new GroupMemberTable();
        groupTable.setGroupNumber(groupMemberAdd.getGroupNumber());
        groupTable.setUserMember(groupMemberAdd.getUserNumber());
        groupTable.setNickName(groupMemberAdd.getNickName());
        groupTable.setMemberAlias(groupMemberAdd.getMemberAlias());
        groupTable.setAvatar(groupMemberAdd.getAvatar());
        groupTable.setMemberIdentity(groupMemberAdd.getMemberIdentity());
        // This call comes after the group and user numbers are set and before the insert, so the
        // row is complete when its key is generated and it is written.
        groupTable.generatePrimaryKey();
        DaoFactory.getInstance().getGroupMemberDao().insert(groupTable);

        //如果是自己，获取群信息
        if (groupTable.getUserMember() == GlobalVarData.getInstance().getAccount().getUserId().longValue()) {
            GetGroupInfoRequest getGroupInfoRequest = new GetGroupInfoRequest();
            getGroupInfoRequest.getGroupInfoObservableToBackground(groupTable.getGroupNumber()).subscribe(new Subscriber<GetGroupInfoResult>() {
                @Override
                public void onCompleted() {
                }
                // Errors are ignored here, so a failed fetch leaves the cache and group table as
                // they were.
                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onNext(GetGroupInfoResult getGroupInfoResult) {
                    if(getGroupInfoResult != null && getGroupInfoResult.getResultCode() == 200){
                        GroupBean group = GroupDataMapper.transFormGroup(getGroupInfoResult.getGroupInfo());
                        GroupCacheManager.getInstance().put(group);
                        // This local groupTable is a GroupTable. It shadows the outer
                        // GroupMemberTable of the same name only inside this method.
                        GroupTable groupTable = GroupDataMapper.tranGroupTable(getGroupInfoResult.getGroupInfo());
                        DaoFactory.getInstance().getGroupDao().insert(groupTable);
                    }

                }
            });

            GetGroupMembers getGroupMembers = new GetGroupMembers();
            // The subscriber is built with the group number, and its onError and onNext still run
            // through super before the extra work below.
            getGroupMembers.execute(new GetGroupMembersSubscriber(groupTable.getGroupNumber()){
                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                }

                @Override
                public void onNext(GroupMembersResult groupMembersResult) {
                    super.onNext(groupMembersResult);
                    if(groupMembersResult != null && groupMembersResult.getResultCode() == 200){
                        // On a 200 result, all stored members of the group are deleted before the
                        // mapped list is inserted. The server's list therefore replaces the local
                        // rows, including the member row inserted earlier in execute.
                        DaoFactory.getInstance().getGroupMemberDao().deleteByGroupNumber(groupTable.getGroupNumber());
                        DaoFactory.getInstance().getGroupMemberDao().inserts(GroupDataMapper.tranGroupMemberTables(groupMembersResult.getResult(), groupTable.getGroupNumber()));
                    }

                }
            },GetGroupMembers.Params.toParams(groupTable.getGroupNumber()));
        }
    }
}
