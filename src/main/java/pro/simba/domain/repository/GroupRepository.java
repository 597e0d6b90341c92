package pro.simba.domain.repository;

import java.util.ArrayList;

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

/**
 * Declares group operations returning RxJava 1 Observables. They cover creation and dissolution,
 * profile edits, membership, top-chat and reminder switches, talk permissions, notification
 * settings and black/white lists. Most methods address a group by a long groupNumber, but
 * acceptGroupApplyUser and the four list methods take an int.
 */
public interface GroupRepository {

    /**
     * Takes member numbers as ArrayList<Long>, whereas the black and white list methods take
     * ArrayList<Integer>.
     */
    Observable<AddGroupResult> addGroup(final String name, final short type,
                                        final long enterNumber, final boolean open, final String description, ArrayList<Long> userNumberList);

    Observable<BaseResult> dissolveGroup(final long groupNumber);

    Observable<UserGroupsResult> getGroupList(final int requestType);

    Observable<BaseResult> editGroupName(final long groupNumber, final String groupName);

    Observable<BaseResult> editGroupAvatar(long groupNumber, String groupAvatar);

    Observable<BaseResult> editGroupBulletin(long groupNumber, String groupBulletin);

    Observable<BaseResult> editGroupSynopsis(long groupNumber, String groupSynopsis);

    Observable<GroupMemberResult> getGroupMember(long groupNumber, long userNumber);

    Observable<GroupMembersResult> getGroupMembers(long groupNumber);

    Observable<InviteGroupResult> inviteUserJoinGroup(long groupNumber, long userNumber, String reason);

    Observable<ApplyGroupResult> applyUserJoinGroup(long groupNumber, String reason);

    /**
     * Takes a String channelId and an int groupNumber, while acceptUserApplyGroup takes a long
     * groupNumber with a String userApply and a long applyId.
     */
    Observable<BaseResult> acceptGroupApplyUser(String channelId, long userNumber, int groupNumber);

    Observable<BaseResult> acceptUserApplyGroup(long groupNumber, String userApply, long applyId);

    Observable<BaseResult> removeMemberFromGroup(long groupNumber, long memberNumber);

    Observable<BaseResult> quitGroup(long groupNumber);

    Observable<BaseResult> setGroupAlias(long groupNumber, String memberAlias);

    Observable<BaseResult> upgradeToInternalGroup(long groupNumber, long enterNumber);

    /**
     * setupTopChat/cancelTopChat and setupReminder/cancelReminder come as pairs taking only a
     * groupNumber, so each state is switched by choosing the method rather than by passing a flag.
     */
    Observable<BaseResult> setupTopChat(long groupNumber);

    Observable<BaseResult> cancelTopChat(long groupNumber);


    Observable<BaseResult> setupReminder(long groupNumber);

    Observable<BaseResult> cancelReminder(long groupNumber);

    Observable<GroupConversationPermissionResult> getGroupConversationPermission(long groupNumber);

    /**
     * The setting is passed as an int notTalk rather than as a boolean or an imsdk type.
     */
    Observable<BaseResult> setForbidTalkGroup(long groupNumber, int notTalk);

    Observable<GroupNoticeActionSetsResult> getGroupNoticeSetResult(long groupNumber);

    Observable<BaseResult> updateJoinGroupNotificationStatus(long groupNumber, GroupNotifyState state);

    Observable<BaseResult> updateLeaveGroupNotificationStatus(long groupNumber,  GroupNotifyState state);

    Observable<GroupTalkStatusResult> getUserTalkStatusGroup(long groupNumber, long userNumber);

    /**
     * These four take int group and user numbers, so a number obtained from the long-typed methods
     * must lie within int range, at most 2147483647. Larger values would wrap when cast.
     */
    Observable<BaseResult> addBlackList(int groupNumber, ArrayList<Integer> userNumberList, int blackReason);

    Observable<BaseResult> addWhiteList(int groupNumber, ArrayList<Integer> userNumberList);

    Observable<BaseResult> removeBlackList(int groupNumber, ArrayList<Integer> userNumberList);

    Observable<BaseResult> removeWhiteList(int groupNumber, ArrayList<Integer> userNumberList);


}
