package pro.simba.data.source.group;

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
 * 群管理数据源
 */
public interface IGroupDataSource {

    /**
     * 创建群
     *
     * @param groupName 群名字
     * @param joinType  群加入方式
     * @param classId   群管理绑定在某个班级
     * @param bulletin  群公告
     * @param members   群成员
     */
    Observable<AddGroupResult> addGroup(String groupName, short joinType, int classId, boolean isOct, String bulletin, ArrayList<Integer> members);

    /**
     * 获取群列表
     */
    Observable<UserGroupsResult> getGroupList(int groupId);

    /**
     * 请求成员列表
     *
     * @param groupNumber 群组id
     * @return 群成员列表
     */
    Observable<GroupMembersResult> getGroupMembers(int groupNumber);

    /**
     * 设置群聊置顶
     *
     * @param groupNumber 群组id
     */
    Observable<BaseResult> setupTopChat(int groupNumber);

    /**
     * 取消群聊置顶
     *
     * @param groupNumber 群组id
     */
    Observable<BaseResult> cancelTopChat(int groupNumber);

    /**
     * 设置群提醒
     *
     * @param groupNumber 群组id
     */
    Observable<BaseResult> setupReminder(int groupNumber);

    /**
     * 取消群提醒
     *
     * @param groupNumber 群组id
     */
    Observable<BaseResult> cancelReminder(int groupNumber);

    /**
     * 设置群名片数据
     *
     * @param groupNumber 群id
     * @param alias       群名片
     */
    Observable<BaseResult> setGroupAlias(int groupNumber, String alias);

    /**
     * 更新群名字
     *
     * @param groupNumber 群id
     * @param groupName   群名字
     */
    Observable<BaseResult> editGroupName(int groupNumber, String groupName);

    /**
     * 更新群公告内容
     *
     * @param groupNumber 群id
     * @param bulletin    群公告
     */
    Observable<BaseResult> editGroupBulletin(int groupNumber, String bulletin);

    /**
     * 更新群简介内容
     *
     * @param groupNumber 群id
     * @param synopsis    群简介
     */
    Observable<BaseResult> editGroupSynopsis(int groupNumber, String synopsis);

    /**
     * 更新群头像
     *
     * @param groupNumber 群id
     * @param avatar      群头像
     */
    Observable<BaseResult> editGroupAvatar(int groupNumber, String avatar);

    /**
     * 获取群成员信息
     *
     * @param groupNumber 群的Number
     * @param userNumber  用户的Number
     */
    Observable<GroupMemberResult> getGroupMember(long groupNumber, long userNumber);

    /**
     * 邀请用户加群
     *
     * @param groupNumber 群ID
     * @param userNumber  用户ID
     * @param reason      邀请理由
     */
    Observable<InviteGroupResult> inviteUserJoinGroup(int groupNumber, int userNumber, String reason);

    /**
     * 用户申请加群 授权
     */
    Observable<BaseResult> acceptUserApplyGroup(int groupNumber, String requestId, int result);

    /**
     * 用户离开群
     *
     * @param groupNumber 群id
     */
    Observable<BaseResult> quitGroup(int groupNumber);

    /**
     * 获取群通知设置
     *
     * @param groupNumber 群的Number
     */
    Observable<GroupNoticeActionSetsResult> getGroupNoticeSetResult(long groupNumber);

    /**
     * 加入群通知状态更新
     *
     * @param groupNumber        群的Number
     * @param groupNotifyState   群通知状态
     */
    Observable<BaseResult> updateJoinGroupNotificationStatus(long groupNumber,  GroupNotifyState groupNotifyState);

    /**
     * 离开群通知状态更新
     *
     * @param groupNumber        群的Number
     * @param groupNotifyState   群通知状态
     */
    Observable<BaseResult> updateLeaveGroupNotificationStatus(long groupNumber, GroupNotifyState groupNotifyState);

    /**
     * 解散群
     *
     * @param groupNumber 群的Number
     */
    Observable<BaseResult> dissolveGroup(int groupNumber);

    /**
     * 移除群成员
     *
     * @param groupNumber  群的Number
     * @param userNumber   移除人的Num
     */
    Observable<BaseResult> removeMemberFromGroup(int groupNumber, int userNumber);

    /**
     * 获取聊天权限
     *
     * @param groupNumber 群的Number
     */
    Observable<GroupConversationPermissionResult> getGroupConversationPermission(long groupNumber);

    /**
     * 更新群权限
     *
     * @param groupNumber  群的Number
     * @param action       群操作
     */
    Observable<BaseResult> setForbidTalkGroup(long groupNumber, int action);

    /**
     * 转为内部
     *
     * @param groupNumber 群的Number
     * @param classId     class的id
     */
    Observable<BaseResult> upgradeToInternalGroup(int groupNumber, int classId);

    /**
     * 申请加群
     *
     * @param groupNumber 群的Number
     * @param message     申请原因
     */
    Observable<ApplyGroupResult> applyUserJoinGroup(int groupNumber, String message);

    /**
     * 获取群聊的禁止发言状态
     *
     * @param userNumber  用户的Number
     * @param groupNumber 群的Number
     */
    Observable<GroupTalkStatusResult> getUserTalkStatusGroup(long userNumber, long groupNumber);

    /**
     * 添加黑名单
     *
     * @param groupNumber 群的Number
     * @param status 黑名单类型
     */
    Observable<BaseResult> addBlackList(int groupNumber, ArrayList<Integer> members, int status);

    /**
     * 移除黑名单
     *
     * @param groupNumber 群的Number
     */
    Observable<BaseResult> removeBlackList(int groupNumber, ArrayList<Integer> members);

    /**
     * 添加白名单
     *
     * @param groupNumber 群的Number
     */
    Observable<BaseResult> addWhiteList(int groupNumber, ArrayList<Integer> members);

    /**
     * 移除白名单
     *
     * @param groupNumber 群的Number
     */
    Observable<BaseResult> removeWhiteList(int groupNumber, ArrayList<Integer> members);


    /**
     * 管理员通过群成员申请
     * @param requestId 请求id
     */
    Observable<BaseResult> acceptGroupApplyUser(String requestId, int action, int groupId);
}
