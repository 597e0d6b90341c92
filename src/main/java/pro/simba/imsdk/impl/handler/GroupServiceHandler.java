/*
 * Passes the outcome of each group operation to ResultHelper.onNofity, paired with its request id
 * and with the result object exactly as it was received. The class keeps no state and does no
 * checking, filtering or translation. Each callback therefore costs one static call and nothing
 * more. Many callbacks share the BaseResult type, and the callback name itself is not passed on.
 * So the reqid is the only value forwarded that ties a result to the request that caused it.
 */
package pro.simba.imsdk.impl.handler;

import pro.simba.imsdk.handler.IGroupServiceHandler;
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
import pro.simba.imsdk.impl.ResultHelper;

/**
 * Every method here has the same one-line body. A new interface callback should follow the same
 * pattern: one forwarding call with the arguments in (reqid, result) order.
 */
public class GroupServiceHandler implements IGroupServiceHandler {

	/**
	 * The creation outcome arrives as an AddGroupResult rather than a BaseResult. The typed object
	 * is forwarded unchanged, so the receiver can read its specific fields.
	 */
	@Override
	public void onAddGroup(int reqid,AddGroupResult addGroupResult) {
		// A null addGroupResult is not rejected here. It is forwarded as null together with the
		// reqid, as in every other method of this class.
		ResultHelper.onNofity(reqid, addGroupResult);
	}

	@Override
	public void onApplyUserJoinGroup(int reqid,ApplyGroupResult applyGroupResult) {
		ResultHelper.onNofity(reqid, applyGroupResult);
	}

	/**
	 * Accepting and refusing a user's application both report a bare BaseResult. Because the types
	 * are identical, only the reqid separates the two outcomes downstream.
	 */
	@Override
	public void onAcceptUserApplyGroup(int reqid,BaseResult baseResult) {
		ResultHelper.onNofity(reqid, baseResult);
	}

	@Override
	public void onRefuseUserApplyGroup(int reqid,BaseResult baseResult) {
		ResultHelper.onNofity(reqid, baseResult);
	}

	@Override
	public void onQuitGroup(int reqid,BaseResult baseResult) {
		ResultHelper.onNofity(reqid, baseResult);
	}

	@Override
	public void onDissolveGroup(int reqid,BaseResult baseResult) {
		ResultHelper.onNofity(reqid, baseResult);
	}

	@Override
	public void onExpandGroup(int reqid,BaseResult baseResult) {
		ResultHelper.onNofity(reqid, baseResult);
	}

	/**
	 * This single-invite callback uses InviteGroupResult. The multi-invite callback
	 * onInviteUsersJoinGroup further down uses InviteGroupsResult. Both are forwarded the same
	 * way.
	 */
	@Override
	public void onInviteUserJoinGroup(int reqid,InviteGroupResult inviteGroupResult) {
		ResultHelper.onNofity(reqid, inviteGroupResult);
	}

	/**
	 * This pair has the same shape as onAcceptUserApplyGroup and onRefuseUserApplyGroup above.
	 * Both forward a BaseResult, so again only the reqid tells them apart.
	 */
	@Override
	public void onAcceptGroupApplyUser(int reqid,BaseResult baseResult) {
		ResultHelper.onNofity(reqid, baseResult);
	}

	@Override
	public void onRefuseGroupApplyUser(int reqid,BaseResult baseResult) {
		ResultHelper.onNofity(reqid, baseResult);
	}

	@Override
	public void onRemoveMemberFromGroup(int reqid,BaseResult baseResult) {
		ResultHelper.onNofity(reqid, baseResult);
	}

	@Override
	public void onTransferGroup(int reqid,BaseResult baseResult) {
		ResultHelper.onNofity(reqid, baseResult);
	}

	@Override
	public void onRestoreGroup(int reqid,BaseResult baseResult) {
		ResultHelper.onNofity(reqid, baseResult);
	}

	/**
	 * Manager setup and cancel, like the reminder pair below, are forwarded with no local record
	 * kept. Nothing in this class caches group membership or roles.
	 */
	@Override
	public void onSetupManager(int reqid,BaseResult baseResult) {
		ResultHelper.onNofity(reqid, baseResult);
	}

	@Override
	public void onCancelManager(int reqid,BaseResult baseResult) {
		ResultHelper.onNofity(reqid, baseResult);

	}

	@Override
	public void onOpenGroupIvitation(int reqid,BaseResult baseResult) {
		ResultHelper.onNofity(reqid, baseResult);
	}

	/**
	 * The parameter is named result instead of baseResult, but the body is the same forwarding
	 * call as onOpenGroupIvitation.
	 */
	@Override
	public void oncloseGroupInvitation(int reqid, BaseResult result) {
		ResultHelper.onNofity(reqid, result);
	}

	/**
	 * onForbidTalkGroup, onForbidTalkGroupUser and onSetForbidTalkGroup further down all forward a
	 * BaseResult. None of them reads any field of the result before forwarding it.
	 */
	@Override
	public void onForbidTalkGroup(int reqid,BaseResult baseResult) {
		ResultHelper.onNofity(reqid, baseResult);
	}

	@Override
	public void onForbidTalkGroupUser(int reqid,BaseResult baseResult) {
		ResultHelper.onNofity(reqid, baseResult);
	}

	@Override
	public void onSetupReminder(int reqid,BaseResult baseResult) {
		ResultHelper.onNofity(reqid, baseResult);
	}

	@Override
	public void onCancelReminder(int reqid,BaseResult baseResult) {
		ResultHelper.onNofity(reqid, baseResult);
	}

	/**
	 * The edit callbacks from here through onEditGroupAttribute differ only in name. Each hands
	 * its BaseResult straight on.
	 */
	@Override
	public void onEditGroupName(int reqid,BaseResult baseResult) {
		ResultHelper.onNofity(reqid, baseResult);
	}

	@Override
	public void onEditGroupSynopsis(int reqid,BaseResult baseResult) {
		ResultHelper.onNofity(reqid, baseResult);
	}

	@Override
	public void onEditGroupBulletin(int reqid,BaseResult baseResult) {
		ResultHelper.onNofity(reqid, baseResult);
	}

	@Override
	public void onEditGroupIdentityVerification(int reqid,BaseResult baseResult) {
		ResultHelper.onNofity(reqid, baseResult);
	}

	@Override
	public void onEditGroupAvatar(int reqid,BaseResult baseResult) {
		ResultHelper.onNofity(reqid, baseResult);
	}

	@Override
	public void onUpgradeToInternalGroup(int reqid,BaseResult baseResult) {
		ResultHelper.onNofity(reqid, baseResult);
	}

	@Override
	public void onEditGroupAttribute(int reqid,BaseResult baseResult) {
		ResultHelper.onNofity(reqid, baseResult);
	}

	/**
	 * From here on, most query callbacks carry typed payloads such as UserGroupsResult and
	 * GroupMembersResult. The handler neither copies nor unpacks them, so the receiver gets the
	 * same object this method was given.
	 */
	@Override
	public void onGetUserGroups(int reqid,UserGroupsResult userGroupsResult) {
		ResultHelper.onNofity(reqid, userGroupsResult);
	}

	@Override
	public void onGetGroupMembers(int reqid,GroupMembersResult groupMembersResult) {
		ResultHelper.onNofity(reqid, groupMembersResult);
	}

	@Override
	public void onSetGroupAlias(int reqid,BaseResult baseResult) {
		ResultHelper.onNofity(reqid, baseResult);
	}

	@Override
	public void onGetGroupMember(int reqid,GroupMemberResult groupMemberResult) {
		ResultHelper.onNofity(reqid, groupMemberResult);
	}

	/**
	 * onSearchGroup and onAdvancedSearchGroup both deliver a SearchGroupResult. A consumer can
	 * tell a plain search from an advanced one only by the reqid it issued.
	 */
	@Override
	public void onSearchGroup(int reqid,SearchGroupResult searchGroupResult) {
		ResultHelper.onNofity(reqid, searchGroupResult);
	}

	@Override
	public void onAdvancedSearchGroup(int reqid,SearchGroupResult searchGroupResult) {
		ResultHelper.onNofity(reqid, searchGroupResult);
	}

	@Override
	public void onInviteUsersJoinGroup(int reqid, InviteGroupsResult result) {
		ResultHelper.onNofity(reqid, result);
	}

	/**
	 * This is the plural form of onGetGroupMembers. It takes a GroupsMembersResult instead of a
	 * GroupMembersResult but makes the same single forwarding call.
	 */
	@Override
	public void onGetGroupsMembers(int reqid, GroupsMembersResult result) {
		ResultHelper.onNofity(reqid, result);
	}

	/**
	 * onGetGroupPublicInfo and onGetGroupPublicInfos likewise pair a singular result type with a
	 * plural one. Both are forwarded untouched.
	 */
	@Override
	public void onGetGroupPublicInfo(int reqid, GroupPublicInfoResult result) {
		ResultHelper.onNofity(reqid, result);
	}

	@Override
	public void onGetGroupPublicInfos(int reqid, GroupPublicInfosResult result) {
		ResultHelper.onNofity(reqid, result);
	}

	@Override
	public void onGetGroupInfo(int reqid, GetGroupInfoResult result) {
		ResultHelper.onNofity(reqid, result);
	}

	@Override
	public void onSetForbidTalkGroup(int reqid, BaseResult result) {
		ResultHelper.onNofity(reqid, result);
	}

	/**
	 * Adding to and removing from the blacklist and whitelist are handled by four BaseResult
	 * forwarders. No list is kept locally.
	 */
	@Override
	public void onAddBlacklist(int reqid, BaseResult result) {
		ResultHelper.onNofity(reqid, result);
	}

	@Override
	public void onRemoveBlacklist(int reqid, BaseResult result) {
		ResultHelper.onNofity(reqid, result);
	}

	@Override
	public void onAddWhitelist(int reqid, BaseResult result) {
		ResultHelper.onNofity(reqid, result);
	}

	@Override
	public void onRemoveWhitelist(int reqid, BaseResult result) {
		ResultHelper.onNofity(reqid, result);
	}

	@Override
	public void onGetUserTalkStatusGroup(int reqid, GroupTalkStatusResult result) {
		ResultHelper.onNofity(reqid, result);
	}

	@Override
	public void onGetGroupConversationPermission(int reqid, GroupConversationPermissionResult result) {
		ResultHelper.onNofity(reqid, result);
	}

    /**
     * The join and leave notification-status updates both forward a BaseResult. Their reqid is
     * what distinguishes them.
     */
    @Override
    public void onUpdateJoinGroupNotificationStatus(int reqid, BaseResult result) {
        ResultHelper.onNofity(reqid, result);
    }

    @Override
    public void onUpdateLeaveGroupNotificationStatus(int reqid, BaseResult result) {
        ResultHelper.onNofity(reqid, result);
    }

    /**
     * This is the last callback. It forwards its GroupNoticeActionSetsResult under the reqid
     * alone, like the rest.
     */
    @Override
    public void onGetGroupNoticeSetsResult(int reqid, GroupNoticeActionSetsResult groupNoticeActionSetsResult) {
        ResultHelper.onNofity(reqid,groupNoticeActionSetsResult);
    }
}
