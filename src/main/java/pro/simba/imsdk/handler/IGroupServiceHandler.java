/*
 * Callbacks for group replies. They cover reading info, public info and members; creating,
 * quitting and dissolving groups; invites and applications; settings and reminders; managers; talk
 * restrictions; invitation switches; black and white lists; and conversation permission. Each
 * receives an int status code and a result, and most changes return BaseResult.
 */
package pro.simba.imsdk.handler;

import pro.simba.imsdk.handler.result.AddGroupResult;
import pro.simba.imsdk.handler.result.ApplyGroupResult;
import pro.simba.imsdk.handler.result.BaseResult;
import pro.simba.imsdk.handler.result.GetGroupInfoResult;
import pro.simba.imsdk.handler.result.GroupConversationPermissionResult;
import pro.simba.imsdk.handler.result.GroupMemberResult;
import pro.simba.imsdk.handler.result.GroupMembersResult;
import pro.simba.imsdk.handler.result.GroupNoticeActionSetsResult;
import pro.simba.imsdk.handler.result.GroupPublicInfoResult;
import pro.simba.imsdk.handler.result.GroupPublicInfosResult;
import pro.simba.imsdk.handler.result.GroupTalkStatusResult;
import pro.simba.imsdk.handler.result.GroupsMembersResult;
import pro.simba.imsdk.handler.result.InviteGroupResult;
import pro.simba.imsdk.handler.result.InviteGroupsResult;
import pro.simba.imsdk.handler.result.SearchGroupResult;
import pro.simba.imsdk.handler.result.UserGroupsResult;

public interface IGroupServiceHandler {
    void onGetGroupInfo(int code, GetGroupInfoResult result);

    void onGetUserGroups(int code, UserGroupsResult result);

    void onGetGroupPublicInfos(int code, GroupPublicInfosResult result);

    void onGetGroupPublicInfo(int code, GroupPublicInfoResult result);

    /**
     * Single-group and multi-group member queries deliver different types: GroupMembersResult here
     * and GroupsMembersResult next.
     */
    void onGetGroupMembers(int code, GroupMembersResult result);

    void onGetGroupsMembers(int code, GroupsMembersResult result);

    void onGetGroupMember(int code, GroupMemberResult result);

    /**
     * Creation is the only lifecycle reply with its own type; quit, remove, expand, transfer,
     * upgrade, dissolve and restore all use BaseResult.
     */
    void onAddGroup(int code, AddGroupResult result);

    void onQuitGroup(int code, BaseResult result);

    void onRemoveMemberFromGroup(int code, BaseResult result);

    void onExpandGroup(int code, BaseResult result);

    void onTransferGroup(int code, BaseResult result);

    void onUpgradeToInternalGroup(int code, BaseResult result);

    void onEditGroupAttribute(int code, BaseResult result);

    void onDissolveGroup(int code, BaseResult result);

    void onRestoreGroup(int code, BaseResult result);

    void onSetGroupAlias(int code, BaseResult result);

    void onUpdateLeaveGroupNotificationStatus(int code, BaseResult result);

    void onUpdateJoinGroupNotificationStatus(int code, BaseResult result);

    void onSetupReminder(int code, BaseResult result);

    void onCancelReminder(int code, BaseResult result);

    /**
     * There are three talk-restriction replies: this one, onSetForbidTalkGroup and
     * onForbidTalkGroupUser. All take BaseResult, so only the method name distinguishes them.
     */
    void onForbidTalkGroup(int code, BaseResult result);

    /**
     * Single and multiple invites reply with different types.
     */
    void onInviteUserJoinGroup(int code, InviteGroupResult result);

    void onInviteUsersJoinGroup(int code, InviteGroupsResult result);

    /**
     * These accept or refuse a user's application. onAcceptGroupApplyUser and
     * onRefuseGroupApplyUser further down are a separate pair with mirrored names.
     */
    void onAcceptUserApplyGroup(int code, BaseResult result);

    void onRefuseUserApplyGroup(int code, BaseResult result);

    void onApplyUserJoinGroup(int code, ApplyGroupResult result);

    void onEditGroupName(int code, BaseResult result);

    void onEditGroupSynopsis(int code, BaseResult result);

    void onEditGroupBulletin(int code, BaseResult result);

    void onSetupManager(int code, BaseResult result);

    void onCancelManager(int code, BaseResult result);

    void onEditGroupAvatar(int code, BaseResult result);

    /**
     * Delivers GroupNoticeActionSetsResult; unlike its neighbours, its name ends in Result.
     */
    void onGetGroupNoticeSetsResult(int code, GroupNoticeActionSetsResult result);

    void onEditGroupIdentityVerification(int code, BaseResult result);

    void onSearchGroup(int code, SearchGroupResult result);

    void onAdvancedSearchGroup(int code, SearchGroupResult result);

    void onAcceptGroupApplyUser(int code, BaseResult result);

    void onRefuseGroupApplyUser(int code, BaseResult result);

    void onSetForbidTalkGroup(int code, BaseResult result);

    void onForbidTalkGroupUser(int code, BaseResult result);

    /**
     * The only talk-status query, returning GroupTalkStatusResult rather than BaseResult.
     */
    void onGetUserTalkStatusGroup(int code, GroupTalkStatusResult result);

    /**
     * Implementations must declare onOpenGroupIvitation and oncloseGroupInvitation exactly as
     * spelled and cased here, or they will not implement the interface.
     */
    void onOpenGroupIvitation(int code, BaseResult result);

    void oncloseGroupInvitation(int code, BaseResult result);

    /**
     * Adding to and removing from the black and white lists each get their own BaseResult
     * callback.
     */
    void onAddBlacklist(int code, BaseResult result);

    void onAddWhitelist(int code, BaseResult result);

    void onRemoveBlacklist(int code, BaseResult result);

    void onRemoveWhitelist(int code, BaseResult result);

    /**
     * Permission for a group conversation arrives as GroupConversationPermissionResult.
     */
    void onGetGroupConversationPermission(int code, GroupConversationPermissionResult result);
}
