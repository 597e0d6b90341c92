/*
 * Holds static native entry points for group chats: listing and lookups, search, join requests and
 * invitations, creation and dissolution, talk restrictions, notification and reminder settings,
 * managers and ownership, blacklists and whitelists, and edits to attributes, name, avatar,
 * verification, alias, bulletin and synopsis. Every method returns an int and has no Java body, so
 * argument order and types must match the native side exactly.
 */
package pro.simba.imsdk.service;

import java.util.ArrayList;
import java.util.List;

import pro.simba.imsdk.types.GroupAttribute;
import pro.simba.imsdk.types.GroupIdentityVerification;
import pro.simba.imsdk.types.GroupNotifyState;

public final class GroupService {

    public static native int getUserGroups(String from);

    public static native int getGroupInfo(int groupId);

    /**
     * Despite the parameter name, this and getGroupPublicInfos take a list of group ids.
     */
    public static native int getGroupsMembers(ArrayList<Integer> groupId);

    public static native int getGroupPublicInfos(ArrayList<Integer> groupId);

    public static native int getGroupMember(int groupId, int userId);

    public static native int getGroupPublicInfo(int groupId);

    public static native int getGroupMembers(int groupId);

    public static native int searchGroup(String queryStr);

    /**
     * searchParam is a GroupSearchParam, which declares no fields.
     */
    public static native int advancedSearchGroup(String queryStr, GroupSearchParam searchParam);

    public static native int applyUserJoinGroup(int groupId, String requestDesc);

    public static native int acceptUserApplyGroup(int groupId, String applyAttach, int applyId);

    public static native int refuseUserApplyGroup(int groupId, String applyAttach, int applyId, boolean refusedSendMsg, String refuseReason);

    public static native int inviteUserJoinGroup(int groupId, int userId, String inviteHeadnote);

    public static native int inviteUsersJoinGroup(int groupId, ArrayList<Integer> userIds, String inviteHeadnote);

    public static native int acceptGroupInviteUser(String inviteAttach, int groupId, int inviteId);

    public static native int refuseGroupInviteUser(String inviteAttach, int groupId, int inviteId, boolean refusedSendMsg, String refuseReason);

    /**
     * chatType is a short, and the initial members come as a List<Integer> after the avatar.
     */
    public static native int addGroup(String groupName, short chatType, int maxUserCount, boolean autoJoin, String groupAvatar, List<Integer> users);

    public static native int quitGroup(int groupId);

    public static native int removeMemberFromGroup(int groupId, int userId);

    public static native int dissolveGroup(int groupId);

    public static native int restoreGroup(int groupId);

    public static native int expandGroup(int groupId, int total, String groupDesc);

    /**
     * plannedEndTime is an int, and forbidTalkGroupUser takes the same.
     */
    public static native int forbidTalkGroup(int groupId, int plannedEndTime);

    /**
     * allowSendMsg is a short here but an int in upgradeToInternalGroup.
     */
    public static native int setForbidTalkGroup(int groupId, short allowSendMsg);

    public static native int forbidTalkGroupUser(int groupId, int userId, int plannedEndTime);

    public static native int getUserTalkStatusGroup(int groupId, int userId);

    public static native int getGroupNoticeSetsResult(int groupId);

    public static native int updateJoinGroupNotificationStatus(int groupId, GroupNotifyState state);

    public static native int updateLeaveGroupNotificationStatus(int groupId, GroupNotifyState state);

    public static native int getGroupConversationPermission(int groupId);

    public static native int setupReminder(int groupId);

    public static native int cancelReminder(int groupId);

    /**
     * The user id comes before the group id here and in cancelManager and transferGroup, the
     * reverse of removeMemberFromGroup.
     */
    public static native int setupManager(int userId, int groupId);

    public static native int cancelManager(int userId, int groupId);

    public static native int closeGroupInvitation(int groupId);

    public static native int openGroupInvitation(int groupId);

    public static native int transferGroup(int userId, int groupId);

    public static native int upgradeToInternalGroup(int groupId, int allowSendMsg);

    public static native int removeBlacklist(int groupId, ArrayList<Integer> userId);


    /**
     * Only addBlacklist takes an extra int Type; the other list edits take just the group id and
     * user ids.
     */
    public static native int addBlacklist(int groupId, ArrayList<Integer> userId, int Type);

    public static native int removeWhitelist(int groupId, ArrayList<Integer> userId);


    public static native int addWhitelist(int groupId, ArrayList<Integer> userId);

    public static native int editGroupAttribute(int groupId, GroupAttribute attr);


    public static native int editGroupName(int groupId, String groupName);


    public static native int editGroupAvatar(int groupId, String groupAvatar);


    public static native int editGroupIdentityVerification(int groupId, GroupIdentityVerification IVerification);


    public static native int setGroupAlias(int groupId, String alias);


    public static native int editGroupBulletin(int groupId, String groupNotice);


    public static native int editGroupSynopsis(int groupId, String groupSynopsis);
}
