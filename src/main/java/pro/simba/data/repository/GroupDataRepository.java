/*
 * Implements the group repository by forwarding every call to a single group data source chosen
 * when the object is built, and returns the source's own Observable with nothing added. The
 * methods up to getGroupMembers and setGroupAlias narrow long group, enterprise and user numbers
 * to int, and addGroup also copies its member list into a new list of Integer. From getGroupMember
 * through setForbidTalkGroup, long numbers, int numbers and Integer lists pass through without any
 * change.
 */
package pro.simba.data.repository;

import java.util.ArrayList;

import pro.simba.data.source.group.GroupDataStoreFactory;
import pro.simba.data.source.group.IGroupDataSource;
import pro.simba.domain.repository.GroupRepository;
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
import pro.simba.imsdk.types.GroupNotifyState;

import rx.Observable;

public class GroupDataRepository implements GroupRepository {

    /**
     * Fixed per instance; the no-argument constructor fills it from GroupDataStoreFactory, the
     * other stores whatever is given, null included, in which case each method throws
     * NullPointerException when called.
     */
    private final IGroupDataSource groupDataSource;

    public GroupDataRepository()
    {
        groupDataSource = GroupDataStoreFactory.createGroupDataSource();
    }

    public GroupDataRepository(IGroupDataSource groupDataSource)
    {
        this.groupDataSource = groupDataSource;
    }

    @Override
    public Observable<BaseResult> acceptGroupApplyUser(String groupApplyCode,
                                                       long groupNumber,
                                                       int requestUserNumber) {
        // groupNumber is narrowed to int, keeping its low 32 bits so 2147483648L becomes
        // -2147483648, while requestUserNumber is already an int.
        return groupDataSource.acceptGroupApplyUser(groupApplyCode, (int) groupNumber, requestUserNumber);
    }

    @Override
    public Observable<AddGroupResult> addGroup(String groupName,
                                               short internal,
                                               long enterNumber,
                                               boolean openInvitation,
                                               String avatar,
                                               ArrayList<Long> groupMemberList) {
        // Always hands the source a non-null list: a null or empty groupMemberList gives an empty
        // list, and [10L, 11L] gives [10, 11] in the same order.
        ArrayList<Integer> userIds = new ArrayList<>();

        if (groupMemberList != null && groupMemberList.size() >0 )
        {
            // Unboxing each Long means a null member throws NullPointerException before addGroup
            // on the source is reached; each id is narrowed like the group numbers.
            for (long userId : groupMemberList)
            {
                userIds.add((int) userId);
            }
        }

        // internal, openInvitation and avatar pass through unchanged; only enterNumber and the
        // member ids are narrowed.
        return groupDataSource.addGroup(groupName, internal, (int) enterNumber, openInvitation, avatar, userIds);
    }

    @Override
    public Observable<ApplyGroupResult> applyUserJoinGroup(long groupNumber, String applyReason) {
        return groupDataSource.applyUserJoinGroup((int) groupNumber, applyReason);
    }

    @Override
    public Observable<BaseResult> acceptUserApplyGroup(long operateUserNumber,
                                                       String groupApplyCode,
                                                       long groupNumber) {
        // Unlike acceptGroupApplyUser above, the user number arrives as long and is narrowed, and
        // the argument order is user, code, group.
        return groupDataSource.acceptUserApplyGroup((int) operateUserNumber, groupApplyCode, (int) groupNumber);
    }

    @Override
    public Observable<BaseResult> quitGroup(long groupNumber) {
        return groupDataSource.quitGroup((int) groupNumber);
    }

    @Override
    public Observable<BaseResult> dissolveGroup(long groupNumber) {
        return groupDataSource.dissolveGroup((int) groupNumber);
    }

    @Override
    public Observable<InviteGroupResult> inviteUserJoinGroup(long groupNumber,
                                                             long invitedUserNumber,
                                                             String remark) {
        // Both the group and the invited user numbers are narrowed, so each must lie within int
        // range to arrive unchanged.
        return groupDataSource.inviteUserJoinGroup((int) groupNumber, (int) invitedUserNumber, remark);
    }

    @Override
    public Observable<BaseResult> removeMemberFromGroup(long groupNumber, long userNumber) {
        return groupDataSource.removeMemberFromGroup((int) groupNumber, (int) userNumber);
    }

    @Override
    public Observable<BaseResult> setupTopChat(long groupNumber) {
        return groupDataSource.setupTopChat((int) groupNumber);
    }

    @Override
    public Observable<BaseResult> cancelTopChat(long groupNumber) {
        return groupDataSource.cancelTopChat((int) groupNumber);
    }

    @Override
    public Observable<BaseResult> setupReminder(long groupNumber) {
        return groupDataSource.setupReminder((int) groupNumber);
    }

    @Override
    public Observable<BaseResult> cancelReminder(long groupNumber) {
        return groupDataSource.cancelReminder((int) groupNumber);
    }

    @Override
    public Observable<BaseResult> editGroupName(long groupNumber, String groupName) {
        return groupDataSource.editGroupName((int) groupNumber, groupName);
    }

    @Override
    public Observable<BaseResult> editGroupSynopsis(long groupNumber, String groupSynopsis) {
        return groupDataSource.editGroupSynopsis((int) groupNumber, groupSynopsis);
    }

    @Override
    public Observable<BaseResult> editGroupBulletin(long groupNumber, String groupBulletin) {
        return groupDataSource.editGroupBulletin((int) groupNumber, groupBulletin);
    }

    @Override
    public Observable<BaseResult> editGroupAvatar(long groupNumber, String avatar) {
        return groupDataSource.editGroupAvatar((int) groupNumber, avatar);
    }

    @Override
    public Observable<BaseResult> upgradeToInternalGroup(long groupNumber, long enterNumber) {
        // Group and enterprise numbers are both narrowed to int before the call.
        return groupDataSource.upgradeToInternalGroup((int) groupNumber, (int) enterNumber);
    }

    @Override
    public Observable<GroupMembersResult> getGroupMembers(long groupNumber) {
        return groupDataSource.getGroupMembers((int) groupNumber);
    }

    @Override
    public Observable<BaseResult> setGroupAlias(long groupNumber, String groupAlias) {
        return groupDataSource.setGroupAlias((int) groupNumber, groupAlias);
    }

    @Override
    public Observable<GroupMemberResult> getGroupMember(long groupNumber, long userNumber) {
        // From here on numbers reach the source as given: groupNumber and userNumber stay long,
        // with no cast in this class.
        return groupDataSource.getGroupMember(groupNumber, userNumber);
    }

    @Override
    public Observable<UserGroupsResult> getGroupList(int groupVersion) {
        // groupVersion is already an int and is forwarded as is.
        return groupDataSource.getGroupList(groupVersion);
    }

    @Override
    public Observable<GroupNoticeActionSetsResult> getGroupNoticeSetResult(long groupNumber)
    {
        return groupDataSource.getGroupNoticeSetResult(groupNumber);
    }

    @Override
    public Observable<BaseResult> updateJoinGroupNotificationStatus(long groupNumber,GroupNotifyState joinGroupNoticeActionEnum)
    {
        // The notify state value is passed on without inspection, next to the long group number.
        return groupDataSource.updateJoinGroupNotificationStatus(groupNumber,joinGroupNoticeActionEnum);
    }

    @Override
    public Observable<BaseResult> updateLeaveGroupNotificationStatus(long groupNumber,GroupNotifyState leaveGroupNoticeActionEnum)
    {
        return groupDataSource.updateLeaveGroupNotificationStatus(groupNumber,leaveGroupNoticeActionEnum);
    }
    @Override
    public Observable<GroupConversationPermissionResult> getGroupConversationPermission(long groupNumber)
    {
        return  groupDataSource.getGroupConversationPermission(groupNumber);
    }

    @Override
    public Observable<GroupTalkStatusResult> getUserTalkStatusGroup(long groupNumber, long userNumber)
    {
        return  groupDataSource.getUserTalkStatusGroup(groupNumber,userNumber);
    }

    @Override
    public Observable<BaseResult> removeWhiteList(int groupNumber, ArrayList<Integer> reqUserNumberList)
    {
        // The caller's Integer list is handed over as the same object, with no null check or copy,
        // unlike the member list in addGroup.
        return  groupDataSource.removeWhiteList(groupNumber,reqUserNumberList);
    }

    @Override
    public Observable<BaseResult> addWhiteList(int groupNumber, ArrayList<Integer> reqUserNumberList)
    {
        return  groupDataSource.addWhiteList(groupNumber,reqUserNumberList);
    }

    @Override
    public Observable<BaseResult> removeBlackList(int groupNumber, ArrayList<Integer> reqUserNumberList)
    {
        return  groupDataSource.removeBlackList(groupNumber,reqUserNumberList);
    }

    @Override
    public Observable<BaseResult> addBlackList(int groupNumber, ArrayList<Integer> reqUserNumberList,int duration)
    {
        // duration is an int forwarded unchanged together with the caller's list.
        return  groupDataSource.addBlackList(groupNumber,reqUserNumberList,duration);
    }

    @Override
    public Observable<BaseResult> setForbidTalkGroup(long groupNumber, int forbidTalk)
    {
        // forbidTalk is an int forwarded as is, and groupNumber stays long.
        return  groupDataSource.setForbidTalkGroup(groupNumber,forbidTalk);
    }

}
