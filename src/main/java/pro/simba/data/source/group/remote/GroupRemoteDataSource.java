/*
 * Remote side of the group data source: each method builds a new IM SDK group-service request
 * object and returns the Observable that request produces. Most methods hand that Observable back
 * unchanged. addGroup, quitGroup and dissolveGroup differ: they wrap it with a lifted operator
 * that, for a non-null result whose code is 200, first updates local storage and then passes the
 * result on. addGroup writes the new group row, its member rows and member avatars; quit and
 * dissolve delete the group through GroupManager. Callers obtain the class through the lazily
 * created shared instance in getInstance.
 */
package pro.simba.data.source.group.remote;

import java.util.ArrayList;
import java.util.List;

import cn.calnotra.cache.UserImageCacheManager;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.image.DiscussionImageHelper;
import cn.calnotra.manager.GroupManager;

import pro.simba.data.source.BaseDataSource;
import pro.simba.data.source.group.IGroupDataSource;
import pro.simba.data.source.group.mapper.GroupDataMapper;
import pro.simba.db.person.bean.GroupMemberTable;
import pro.simba.db.person.bean.GroupTable;
import pro.simba.db.person.bean.UserImageTable;
import pro.simba.db.person.manager.PersonDaoManager;
import pro.simba.imsdk.handler.result.AddGroupResult;
import pro.simba.imsdk.handler.result.ApplyGroupResult;
import pro.simba.imsdk.handler.result.BaseResult;
import pro.simba.imsdk.handler.result.GroupConversationPermissionResult;
import pro.simba.imsdk.handler.result.GroupMemberResult;
import pro.simba.imsdk.handler.result.GroupMembersResult;
import pro.simba.imsdk.handler.result.GroupNoticeActionSetsResult;
import pro.simba.imsdk.handler.result.GroupTalkStatusResult;
import pro.simba.imsdk.handler.result.InviteGroupResult;
import pro.simba.imsdk.handler.result.UserGroupsResult;
import pro.simba.imsdk.request.service.groupservice.AcceptGroupApplyUserRequest;
import pro.simba.imsdk.request.service.groupservice.AcceptUserApplyGroupRequest;
import pro.simba.imsdk.request.service.groupservice.AddBlackListRequest;
import pro.simba.imsdk.request.service.groupservice.AddGroupRequest;
import pro.simba.imsdk.request.service.groupservice.AddWhiteListRequest;
import pro.simba.imsdk.request.service.groupservice.ApplyUserJoinGroupRequest;
import pro.simba.imsdk.request.service.groupservice.CancelReminderRequest;
import pro.simba.imsdk.request.service.groupservice.CancelTopChatRequest;
import pro.simba.imsdk.request.service.groupservice.DissolveGroupRequest;
import pro.simba.imsdk.request.service.groupservice.EditGroupAvatarRequest;
import pro.simba.imsdk.request.service.groupservice.EditGroupBulletinRequest;
import pro.simba.imsdk.request.service.groupservice.EditGroupNameRequest;
import pro.simba.imsdk.request.service.groupservice.EditGroupSynopsisRequest;
import pro.simba.imsdk.request.service.groupservice.GetGroupMemberRequest;
import pro.simba.imsdk.request.service.groupservice.GetGroupMembersRequest;
import pro.simba.imsdk.request.service.groupservice.GetUserGroupsRequest;
import pro.simba.imsdk.request.service.groupservice.GroupConversationPermissionRequest;
import pro.simba.imsdk.request.service.groupservice.GroupNoticeSetResultRequest;
import pro.simba.imsdk.request.service.groupservice.InviteUserJoinGroupRequest;
import pro.simba.imsdk.request.service.groupservice.JoinGroupNoticeStatusRequest;
import pro.simba.imsdk.request.service.groupservice.LeaveGroupNoticeStatusRequest;
import pro.simba.imsdk.request.service.groupservice.QuitGroupRequest;
import pro.simba.imsdk.request.service.groupservice.RemoveBlackListRequest;
import pro.simba.imsdk.request.service.groupservice.RemoveMemberFromGroupRequest;
import pro.simba.imsdk.request.service.groupservice.RemoveWhiteListRequest;
import pro.simba.imsdk.request.service.groupservice.SetForbidTalkGroupRequest;
import pro.simba.imsdk.request.service.groupservice.SetGroupAliasRequest;
import pro.simba.imsdk.request.service.groupservice.SetupReminderRequest;
import pro.simba.imsdk.request.service.groupservice.SetupTopChatRequest;
import pro.simba.imsdk.request.service.groupservice.UpgradeToInternalGroupRequest;
import pro.simba.imsdk.request.service.groupservice.UserTalkStatusGroupRequest;
import pro.simba.imsdk.types.GroupMember;
import pro.simba.imsdk.types.GroupNotifyState;

import rx.Observable;
import rx.Subscriber;

/**
 * Holds no state of its own apart from the shared instance, and no request object outlives its
 * call, so the methods can be called in any order.
 */
public class GroupRemoteDataSource extends BaseDataSource implements IGroupDataSource {

    /**
     * Stays null until the first getInstance call, after which every later call returns this same
     * object.
     */
    private static GroupRemoteDataSource instance = null;

    /**
     * Creates the instance on first use only; the null check means the constructor runs at most
     * once per null-to-set transition of the field.
     */
    public static GroupRemoteDataSource getInstance() {
        if (instance == null) {
            instance = new GroupRemoteDataSource();
        }
        return instance;
    }

    /**
     * Forwards pendingId, gid and reqUserNumber unchanged to the request's acceptGroupInviteUser
     * call; no local tables are written here, so any local membership change depends on what the
     * caller does with the result.
     */
    @Override
    public Observable<BaseResult> acceptGroupApplyUser(String pendingId, final int gid,final int reqUserNumber) {
        final AcceptGroupApplyUserRequest acceptGroupApplyUserRequest = new AcceptGroupApplyUserRequest();
        Observable<BaseResult> ob = acceptGroupApplyUserRequest.acceptGroupInviteUser(pendingId, gid, reqUserNumber);
        return ob;
    }

    /**
     * Creates a group remotely and, when the server reports success, mirrors the new group, its
     * members and their avatars into local storage before the caller sees the result.
     * reqUserNumberList must be non-null, because its size is read in the success path.
     */
    @Override
    public Observable<AddGroupResult> addGroup(String name, final short type, final int permissionLevel, boolean allowAnyoneInvite, String groupAvatar, final ArrayList<Integer> reqUserNumberList) {
        AddGroupRequest addGroupRequest = new AddGroupRequest();
        Observable<AddGroupResult> observable = addGroupRequest.addGroup(name, type, permissionLevel, allowAnyoneInvite, groupAvatar, reqUserNumberList);
        // The Transformer only applies the lift below, which keeps the side effects attached to
        // this one Observable instead of to the caller's chain.
        return observable.compose(new Observable.Transformer<AddGroupResult, AddGroupResult>() {
            @Override
            public Observable<AddGroupResult> call(Observable<AddGroupResult> addGroupResultObservable) {
                // The Operator wraps each downstream subscriber in a new one, so every
                // subscription gets its own pass through the local writes.
                return addGroupResultObservable.lift(new Observable.Operator<AddGroupResult, AddGroupResult>() {
                    @Override
                    public Subscriber<? super AddGroupResult> call(final Subscriber<? super AddGroupResult> subscriber) {
                        // Completion and errors are forwarded untouched; only onNext adds
                        // behaviour, so a failed request never reaches the local writes.
                        return new Subscriber<AddGroupResult>() {
                            @Override
                            public void onCompleted() {
                                subscriber.onCompleted();
                            }

                            @Override
                            public void onError(Throwable e) {
                                subscriber.onError(e);
                            }

                            @Override
                            public void onNext(AddGroupResult addGroupResult) {
                                // Local writes happen only for a non-null result with code 200;
                                // any other code, or a null result, goes straight to the
                                // downstream subscriber.
                                if(addGroupResult != null && addGroupResult.getResultCode() == 200){
                                    GroupTable groupTable = GroupDataMapper.tranGroupTable(addGroupResult.getGroupInfo());
                                    // A null mapping ends onNext early without calling
                                    // subscriber.onNext, so in that case the downstream receives
                                    // no item for this result, only whatever completion or error
                                    // follows.
                                    if(groupTable == null)
                                        return;

                                    // The stored size is one more than the invitee list, for
                                    // example three invited users give a group size of 4.
                                    groupTable.setGroupSize(reqUserNumberList.size()+1);
                                    //更新数据
                                    PersonDaoManager.getInstance().startAsyncSession().insertOrReplace(groupTable);
                                    // Member rows are keyed by the group number taken from the
                                    // mapped table, not by any id passed in, so they match the
                                    // group row queued just above.
                                    List<GroupMemberTable> list = GroupDataMapper.tranGroupMemberTables(addGroupResult.getGroupMembers(), groupTable.getGroupNumber());
                                    // One avatar record per returned member, pairing its avatar
                                    // URL with its user member number. If the result has no member
                                    // list, the list stays empty and an empty batch is saved.
                                    List<UserImageTable> userImageTables = new  ArrayList<>();
                                    if(addGroupResult.getGroupMembers() != null){
                                        for (GroupMember gm:addGroupResult.getGroupMembers()
                                             ) {
                                            UserImageTable uiTable = new UserImageTable();
                                            uiTable.setPicUrl(gm.getAvatar());
                                            uiTable.setUserid(gm.getUserMember());
                                            userImageTables.add(uiTable);
                                        }
                                    }
                                    //清空头像
                                    DiscussionImageHelper.clearDiscussionImage(groupTable.getGroupNumber());
                                    // Avatars are cached only after the group's discussion image
                                    // has been cleared on the line above. Member rows are inserted
                                    // last.
                                    UserImageCacheManager.getInstance().saveUserImages(userImageTables);
                                    // Member rows go through DaoFactory's group member DAO, while
                                    // the group row was queued on PersonDaoManager's async
                                    // session. The two writes are therefore not in one
                                    // transaction, and the member insert may finish before the
                                    // queued group row is written.
                                    DaoFactory.getInstance().getGroupMemberDao().inserts(list);
                                }
                                // The result is forwarded whether or not local writes ran, so
                                // subscribers must still check the result code themselves.
                                subscriber.onNext(addGroupResult);
                            }
                        };
                    }
                });
            }
        });

    }

    /**
     * Pass-through: the join application is only sent, and nothing local changes until a later
     * result is handled elsewhere by the caller.
     */
    @Override
    public Observable<ApplyGroupResult> applyUserJoinGroup(int gid, String remark) {
        ApplyUserJoinGroupRequest applyUserJoinGroupRequest = new ApplyUserJoinGroupRequest();
        Observable<ApplyGroupResult> observable = applyUserJoinGroupRequest.applyUserJoinGroup(gid, remark);
        return observable;
    }

    /**
     * responseStatus is forwarded as given; no local group or member row is written on acceptance
     * here.
     */
    @Override
    public Observable<BaseResult> acceptUserApplyGroup(int responseStatus, String pendingId, int gid) {
        AcceptUserApplyGroupRequest acceptUserApplyGroupRequest = new AcceptUserApplyGroupRequest();
        Observable<BaseResult> observable = acceptUserApplyGroupRequest.acceptUserApplyGroup(responseStatus, pendingId, gid);
        return observable;
    }

    /**
     * Leaves a group remotely, then on code 200 deletes the local copy via
     * GroupManager.deleteGroup before the result is delivered. gid is final because the anonymous
     * subscriber captures it.
     */
    @Override
    public Observable<BaseResult> quitGroup(final int gid) {
        QuitGroupRequest quitGroupRequest = new QuitGroupRequest();
        Observable<BaseResult> observable = quitGroupRequest.quitGroup(gid);
        return observable.compose(new Observable.Transformer<BaseResult, BaseResult>() {
            @Override
            public Observable<BaseResult> call(Observable<BaseResult> baseResultObservable) {
                // Same lift pattern as addGroup: completion and errors pass through unchanged, and
                // only onNext carries the local deletion.
                return baseResultObservable.lift(new Observable.Operator<BaseResult, BaseResult>() {
                    @Override
                    public Subscriber<? super BaseResult> call(final Subscriber<? super BaseResult> sub) {
                        return new Subscriber<BaseResult>() {
                            @Override
                            public void onCompleted() {
                                sub.onCompleted();
                            }

                            @Override
                            public void onError(Throwable e) {
                                sub.onError(e);
                            }

                            @Override
                            public void onNext(BaseResult baseResult) {
                                // A null result or a code other than 200 keeps the local group,
                                // and the result, even null, is still forwarded.
                                if(baseResult != null && baseResult.getResultCode() == 200){
                                    GroupManager.deleteGroup(gid);
                                }
                                sub.onNext(baseResult);
                            }
                        };
                    }
                });
            }
        });
    }

    /**
     * Mirrors quitGroup exactly: on code 200 the local group is deleted with the same GroupManager
     * call, so dissolving and quitting leave local storage in the same state.
     */
    @Override
    public Observable<BaseResult> dissolveGroup(final int gid) {
        DissolveGroupRequest dissolveGroupRequest = new DissolveGroupRequest();
        Observable<BaseResult> observable = dissolveGroupRequest.dissolveGroup(gid);
        return observable.compose(new Observable.Transformer<BaseResult, BaseResult>() {
            @Override
            public Observable<BaseResult> call(Observable<BaseResult> baseResultObservable) {
                return baseResultObservable.lift(new Observable.Operator<BaseResult, BaseResult>() {
                    @Override
                    public Subscriber<? super BaseResult> call(final Subscriber<? super BaseResult> sub) {
                        return new Subscriber<BaseResult>() {
                            @Override
                            public void onCompleted() {

                                sub.onCompleted();
                            }

                            @Override
                            public void onError(Throwable e) {

                                sub.onError(e);

                            }

                            @Override
                            public void onNext(BaseResult baseResult) {
                                // The deletion runs before sub.onNext, so by the time a subscriber
                                // sees success the group is already gone locally.
                                if(baseResult != null && baseResult.getResultCode() == 200){
                                    GroupManager.deleteGroup(gid);
                                }
                                sub.onNext(baseResult);
                            }
                        };
                    }
                });
            }
        });
    }

    /**
     * Pass-through with responseStatus, gid and remark forwarded unchanged; invited users are not
     * added to the local member tables here.
     */
    @Override
    public Observable<InviteGroupResult> inviteUserJoinGroup(int responseStatus, int gid, String remark) {
        InviteUserJoinGroupRequest inviteUserJoinGroupRequest = new InviteUserJoinGroupRequest();
        Observable<InviteGroupResult> observable = inviteUserJoinGroupRequest.inviteUserJoinGroup(responseStatus,gid,remark);
        return observable;
    }

    /**
     * Unlike quitGroup, a successful removal does not touch local member rows; the result is
     * returned as the request produced it.
     */
    @Override
    public Observable<BaseResult> removeMemberFromGroup(int gid, int reqUserNumber) {
        RemoveMemberFromGroupRequest removeMemberFromGroupRequest = new RemoveMemberFromGroupRequest();
        Observable<BaseResult> observable = removeMemberFromGroupRequest.removeMemberFromGroup(gid, reqUserNumber);
        return observable;
    }

    /**
     * Each pin or unpin call builds its own request; the result is not written to any local table
     * here.
     */
    @Override
    public Observable<BaseResult> setupTopChat(int gid) {
        SetupTopChatRequest setupTopChatRequest = new SetupTopChatRequest();
        Observable<BaseResult> observable = setupTopChatRequest.setupTopChat(gid);
        return observable;
    }

    /**
     * Counterpart of setupTopChat, with the same pass-through behaviour.
     */
    @Override
    public Observable<BaseResult> cancelTopChat(int gid) {
        CancelTopChatRequest cancelTopChatRequest = new CancelTopChatRequest();
        Observable<BaseResult> observable = cancelTopChatRequest.cancelTopChat(gid);
        return observable;
    }

    /**
     * Pass-through for turning the reminder on; the local group row is not updated with the new
     * setting.
     */
    @Override
    public Observable<BaseResult> setupReminder(int gid) {
        SetupReminderRequest setupReminderRequest = new SetupReminderRequest();
        Observable<BaseResult> observable = setupReminderRequest.setupReminder(gid);
        return observable;
    }

    /**
     * Counterpart of setupReminder; it likewise leaves local state alone.
     */
    @Override
    public Observable<BaseResult> cancelReminder(int gid) {
        CancelReminderRequest cancelReminderRequest = new CancelReminderRequest();
        Observable<BaseResult> observable = cancelReminderRequest.cancelReminder(gid);
        return observable;
    }

    /**
     * The edit methods below only send the change. The local GroupTable keeps its old name,
     * synopsis, bulletin or avatar until it is refreshed by other code.
     */
    @Override
    public Observable<BaseResult> editGroupName(int gid, String groupName) {
        EditGroupNameRequest editGroupNameRequest = new EditGroupNameRequest();
        Observable<BaseResult> observable = editGroupNameRequest.editGroupName(gid,groupName);
        return observable;
    }

    /**
     * Pass-through; synopsis is forwarded exactly as given, with no trimming or null check here.
     */
    @Override
    public Observable<BaseResult> editGroupSynopsis(int gid, String synopsis) {
        EditGroupSynopsisRequest editGroupSynopsisRequest = new EditGroupSynopsisRequest();
        Observable<BaseResult> observable = editGroupSynopsisRequest.editGroupSynopsis(gid, synopsis);
        return observable;
    }

    /**
     * Pass-through for the bulletin text, with the same untouched-local-state behaviour as the
     * other edits.
     */
    @Override
    public Observable<BaseResult> editGroupBulletin(int gid, String bulletin) {
        EditGroupBulletinRequest editGroupBulletinRequest = new EditGroupBulletinRequest();
        Observable<BaseResult> observable = editGroupBulletinRequest.editGroupBulletin(gid, bulletin);
        return observable;
    }

    /**
     * Only the avatar value is sent. Unlike addGroup, the discussion image is not cleared here.
     */
    @Override
    public Observable<BaseResult> editGroupAvatar(int gid, String groupAvatar) {
        EditGroupAvatarRequest editGroupAvatarRequest = new EditGroupAvatarRequest();
        Observable<BaseResult> observable = editGroupAvatarRequest.editGroupAvatar(gid, groupAvatar);
        return observable;
    }

    /**
     * permissionLevel is forwarded unchanged alongside gid; the shown code applies no range check.
     */
    @Override
    public Observable<BaseResult> upgradeToInternalGroup(int gid, int permissionLevel) {
        UpgradeToInternalGroupRequest upgradeToInternalGroupRequest = new UpgradeToInternalGroupRequest();
        Observable<BaseResult> observable = upgradeToInternalGroupRequest.upgradeToInternalGroup(gid, permissionLevel);
        return observable;
    }

    /**
     * The member list from the server is returned as-is and is not cached or written to the member
     * tables here.
     */
    @Override
    public Observable<GroupMembersResult> getGroupMembers(int gid) {
        GetGroupMembersRequest getGroupMembersRequest = new GetGroupMembersRequest();
        Observable<GroupMembersResult> observable = getGroupMembersRequest.getGroupMembers(gid);
        return observable;
    }

    /**
     * Pass-through for the user's alias for the group.
     */
    @Override
    public Observable<BaseResult> setGroupAlias(int gid, String groupAlias) {
        SetGroupAliasRequest setGroupAliasRequest = new SetGroupAliasRequest();
        Observable<BaseResult> observable = setGroupAliasRequest.setGroupAlias(gid, groupAlias);
        return observable;
    }

    /**
     * Takes long identifiers where most methods in this class take an int gid, and passes them to
     * the request unchanged.
     */
    @Override
    public Observable<GroupMemberResult> getGroupMember(long groupNumber, long memberUserNumber) {
        GetGroupMemberRequest getGroupMemberRequest = new GetGroupMemberRequest();
        Observable<GroupMemberResult> observable = getGroupMemberRequest.getGroupMember(groupNumber, memberUserNumber);
        return observable;
    }

    /**
     * groupVersion is handed to getUserGroups as given; the returned group list is not stored
     * locally by this method.
     */
    @Override
    public Observable<UserGroupsResult> getGroupList(int groupVersion) {
        GetUserGroupsRequest getUserGroupsRequest = new GetUserGroupsRequest();
        Observable<UserGroupsResult> observable = getUserGroupsRequest.getUserGroups(groupVersion);
        return observable;
    }

    /**
     * Reads the notice settings for a group id given as a long; pass-through.
     */
    @Override
    public Observable<GroupNoticeActionSetsResult> getGroupNoticeSetResult(long gid) {
        GroupNoticeSetResultRequest groupNoticeSetResultRequest = new GroupNoticeSetResultRequest();
        Observable<GroupNoticeActionSetsResult> observable = groupNoticeSetResultRequest.getGroupNoticeSetsResult(gid);
        return observable;
    }

    /**
     * The join-notification setting is sent as a GroupNotifyState value; nothing local is updated.
     */
    @Override
    public Observable<BaseResult> updateJoinGroupNotificationStatus(long gid, GroupNotifyState followSystemNotify) {
        JoinGroupNoticeStatusRequest joinGroupNoticeStatusRequest = new JoinGroupNoticeStatusRequest();
        Observable<BaseResult> observable = joinGroupNoticeStatusRequest.updateJoinGroupNotificationStatus(gid, followSystemNotify);
        return observable;
    }

    /**
     * Leave-notification counterpart of the method above, with the same pass-through behaviour.
     */
    @Override
    public Observable<BaseResult> updateLeaveGroupNotificationStatus(long gid, GroupNotifyState followSystemNotify) {
        LeaveGroupNoticeStatusRequest leaveGroupNoticeStatusRequest = new LeaveGroupNoticeStatusRequest();
        Observable<BaseResult> observable = leaveGroupNoticeStatusRequest.updateLeaveGroupNotificationStatus(gid, followSystemNotify);
        return observable;
    }

    /**
     * Pass-through query of the group conversation permission.
     */
    @Override
    public Observable<GroupConversationPermissionResult> getGroupConversationPermission(long gid) {
        GroupConversationPermissionRequest groupConversationPermissionRequest = new GroupConversationPermissionRequest();
        Observable<GroupConversationPermissionResult> observable = groupConversationPermissionRequest.getGroupConversationPermission(gid);
        return observable;
    }

    /**
     * Queries one member's talk status in a group; both ids are longs, forwarded unchanged.
     */
    @Override
    public Observable<GroupTalkStatusResult> getUserTalkStatusGroup(long gid,long reqUserNumber) {
        UserTalkStatusGroupRequest userTalkStatusGroupRequest = new UserTalkStatusGroupRequest();
        Observable<GroupTalkStatusResult> observable = userTalkStatusGroupRequest.getUserTalkStatusGroup(gid, reqUserNumber);
        return observable;
    }

    /**
     * The list methods below forward the whole user number list in one request; an empty or null
     * list is passed on as it is.
     */
    @Override
    public Observable<BaseResult> removeWhiteList(int gid, ArrayList<Integer> reqUserNumberList) {
        RemoveWhiteListRequest removeWhiteListRequest = new RemoveWhiteListRequest();
        Observable<BaseResult> observable = removeWhiteListRequest.removeWhiteList(gid,reqUserNumberList);
        return observable;
    }

    /**
     * Pass-through counterpart of removeWhiteList.
     */
    @Override
    public Observable<BaseResult> addWhiteList(int gid, ArrayList<Integer> reqUserNumberList) {

        AddWhiteListRequest addWhiteListRequest = new AddWhiteListRequest();
        Observable<BaseResult> observable = addWhiteListRequest.addWhiteList(gid, reqUserNumberList);
        return observable;
    }

    /**
     * Pass-through; black list changes are not mirrored locally.
     */
    @Override
    public Observable<BaseResult> removeBlackList(int gid, ArrayList<Integer> reqUserNumberList) {
        RemoveBlackListRequest removeBlackListRequest = new RemoveBlackListRequest();
        Observable<BaseResult> observable = removeBlackListRequest.removeBlackList(gid, reqUserNumberList);
        return observable;
    }

    /**
     * duration is forwarded unchanged together with the list; its unit is decided by the request,
     * not here.
     */
    @Override
    public Observable<BaseResult> addBlackList(int gid, ArrayList<Integer> reqUserNumberList, int duration) {
        AddBlackListRequest addBlackListRequest = new AddBlackListRequest();
        Observable<BaseResult> observable = addBlackListRequest.addBlackList(gid,reqUserNumberList,duration);
        return observable;
    }

    /**
     * forbidTalk is an int forwarded as given; this method does not interpret its value.
     */
    @Override
    public Observable<BaseResult> setForbidTalkGroup(long gid, int forbidTalk) {
        SetForbidTalkGroupRequest setForbidTalkGroupRequest = new SetForbidTalkGroupRequest();
        Observable<BaseResult> observable = setForbidTalkGroupRequest.setForbidTalkGroup(gid,forbidTalk);
        return observable;
    }
}
