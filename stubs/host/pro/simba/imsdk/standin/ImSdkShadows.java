/*
 * Stand-in for the native library "imsdk": Robolectric shadows for the project's own native
 * declarations (registered in src/test/resources/robolectric.properties with the classes as
 * instrumented packages, so their System.loadLibrary("imsdk") does nothing). Each serves a native
 * method that the code calls by handing it to ImServer, the in-memory IM server; Util answers from
 * the clock and MessageDigest. Argument names follow what the callers send, which is not always what
 * the declarations name them.
 */
package pro.simba.imsdk.standin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import pro.simba.imsdk.Runtime;
import pro.simba.imsdk.SDKSettings;
import pro.simba.imsdk.Util;
import pro.simba.imsdk.handler.ISDKHandler;
import pro.simba.imsdk.service.AuthService;
import pro.simba.imsdk.service.BizNotifyService;
import pro.simba.imsdk.service.ConfigService;
import pro.simba.imsdk.service.EnterSearchParam;
import pro.simba.imsdk.service.EnterService;
import pro.simba.imsdk.service.FriendService;
import pro.simba.imsdk.service.GroupService;
import pro.simba.imsdk.service.IMService;
import pro.simba.imsdk.service.ServiceHelper;
import pro.simba.imsdk.service.UserService;
import pro.simba.imsdk.types.DeviceType;
import pro.simba.imsdk.types.EnterInfo;
import pro.simba.imsdk.types.EnterUserInfo;
import pro.simba.imsdk.types.FileListType;
import pro.simba.imsdk.types.GroupAttribute;
import pro.simba.imsdk.types.GroupIdentityVerification;
import pro.simba.imsdk.types.GroupNotifyState;
import pro.simba.imsdk.types.IMStatus;
import pro.simba.imsdk.types.MessageType;
import pro.simba.imsdk.types.RecentSessionOption;
import pro.simba.imsdk.types.RecentSessionType;
import pro.simba.imsdk.types.SessionType;
import pro.simba.imsdk.types.UserEditInfo;
import pro.simba.imsdk.types.UserPrivacy;

/**
 * Routes the IM SDK's static native methods to the in-memory server that ImServer.get() returns,
 * fetching it again on each call, so whatever that call yields at the moment serves the request.
 * Most shadows pass their arguments through unchanged and return what the server returns; the push
 * methods also pass a fixed provider name ("huawei", "xiaomi" or "other"). Util's time and MD5
 * methods, makeUniqueMsgId and getSdkVersion answer locally instead, from
 * System.currentTimeMillis, MessageDigest, a random UUID and Runtime.version. A few shadows drop
 * an argument before forwarding: the sid of userRegister, the clientInfo of
 * sendVerificationCodeForResetPwd, the extra of sendMessage, the search parameters of
 * advancedSearchEnter, and the version of the biz template, group, type and event lookups.
 */
public final class ImSdkShadows {
    private ImSdkShadows() {
    }

    private static ImServer server() {
        return ImServer.get();
    }

    @Implements(value = Runtime.class, isInAndroidSdk = false)
    public static class ShadowRuntime {
        @Implementation
        protected static void initIMSServer(String serverHost, int serverPort) {
            server().initIMSServer(serverHost, serverPort);
        }

        @Implementation
        protected static void initialize(SDKSettings setting, ISDKHandler h) {
            server().initialize(setting, h);
        }

        @Implementation
        protected static void shutdown() {
            server().shutdown();
        }
    }

    @Implements(value = Util.class, isInAndroidSdk = false)
    public static class ShadowUtil {
        @Implementation
        protected static long getNowTimeMilliseconds() {
            return System.currentTimeMillis();
        }

        @Implementation
        protected static long getNowTimeSeconds() {
            return System.currentTimeMillis() / 1000;
        }

        @Implementation
        protected static long getNowTimeMicroseconds() {
            return System.currentTimeMillis() * 1000;
        }

        /** time in seconds. */
        @Implementation
        protected static String formatTime(long time, String format) {
            return new SimpleDateFormat(format).format(new Date(time * 1000));
        }

        @Implementation
        protected static String encryptMD5(byte[] array, boolean toHex) {
            try {
                byte[] digest = MessageDigest.getInstance("MD5").digest(array);
                if (!toHex) return new String(digest, StandardCharsets.ISO_8859_1);
                StringBuilder hex = new StringBuilder();
                for (byte b : digest) hex.append(String.format("%02x", b));
                return hex.toString();
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }

        @Implementation
        protected static String encryptMD5(String s, boolean toHex) {
            return encryptMD5(s.getBytes(StandardCharsets.UTF_8), toHex);
        }

        @Implementation
        protected static String getSdkVersion() {
            return Runtime.version;
        }
    }

    @Implements(value = ServiceHelper.class, isInAndroidSdk = false)
    public static class ShadowServiceHelper {
        @Implementation
        protected static void cancelService(int handle) {
            server().cancelService(handle);
        }

        @Implementation
        protected static void cancelAllService() {
            server().cancelAllService();
        }
    }

    @Implements(value = AuthService.class, isInAndroidSdk = false)
    public static class ShadowAuthService {
        @Implementation
        protected static int loginWithAccountPwd(String account, String password) {
            return server().loginWithAccountPwd(account, password);
        }

        @Implementation
        protected static int loginWithVerificationCode(String mobile, String identificationCode, String verificationCode) {
            return server().loginWithVerificationCode(mobile, identificationCode, verificationCode);
        }

        @Implementation
        protected static int sendVerificationCodeForLogin(String mobile) {
            return server().sendVerificationCodeForLogin(mobile);
        }

        @Implementation
        protected static int logout() {
            return server().logout();
        }

        /** AuthenticationRequest sends the user number, the token and the private key. */
        @Implementation
        protected static int Authentication(int userNumber, String token, String privateKey) {
            return server().authentication(userNumber, token, privateKey);
        }

        @Implementation
        protected static int getUserPrivacy() {
            return server().getUserPrivacy();
        }

        @Implementation
        protected static int editUserPrivacy(List<UserPrivacy> privacyList) {
            return server().editUserPrivacy(privacyList);
        }
    }

    @Implements(value = UserService.class, isInAndroidSdk = false)
    public static class ShadowUserService {
        @Implementation
        protected static int userRegister(String mobile, String commitKey, String pwd, String identificationCode, String verificationCode, String sid) {
            return server().userRegister(mobile, commitKey, pwd, identificationCode, verificationCode);
        }

        @Implementation
        protected static int userAuthentication(String identificationNumber) {
            return server().userAuthentication(identificationNumber);
        }

        @Implementation
        protected static int updatePassword(String oldPassword, String newPassword) {
            return server().updatePassword(oldPassword, newPassword);
        }

        @Implementation
        protected static int sendVerificationCodeForAccountBinding(String mobile, String commitKey) {
            return server().sendVerificationCodeForAccountBinding(mobile, commitKey);
        }

        /** AccountBindingRequest sends the mobile, the code and the identification code. */
        @Implementation
        protected static int accountBinding(String mobile, String verifyCode, String identificationCode) {
            return server().accountBinding(mobile, verifyCode, identificationCode);
        }

        @Implementation
        protected static int editUserInfo(UserEditInfo userEdit) {
            return server().editUserInfo(userEdit);
        }

        @Implementation
        protected static int editAvatar(String url) {
            return server().editAvatar(url);
        }

        @Implementation
        protected static int validatePwdForAccountBinding(String password) {
            return server().validatePwdForAccountBinding(password);
        }

        @Implementation
        protected static int checkVerificationCodeForResetPwd(String mobile, String identificationCode, String verifyCode) {
            return server().checkVerificationCodeForResetPwd(mobile, identificationCode, verifyCode);
        }

        @Implementation
        protected static int checkVerificationCodeForReg(String mobile, String identificationCode, String verifyCode) {
            return server().checkVerificationCodeForReg(mobile, identificationCode, verifyCode);
        }

        @Implementation
        protected static int setPwdForReg(String mobile, String commitKey, int userNumber, String userName, String pwd) {
            return server().setPwdForReg(mobile, commitKey, userNumber, userName, pwd);
        }

        @Implementation
        protected static int sendVerificationCodeForReg(String mobile) {
            return server().sendVerificationCodeForReg(mobile);
        }

        @Implementation
        protected static int getPublicInfo(int userNumber) {
            return server().getPublicInfo(userNumber);
        }

        @Implementation
        protected static int sendVerificationCodeForResetPwd(String mobile, String clientInfo) {
            return server().sendVerificationCodeForResetPwd(mobile);
        }

        /** ResetPwdRequest sends the mobile, the commit key, the user number and the password. */
        @Implementation
        protected static int resetPwd(String mobile, String commitKey, int userNumber, String password) {
            return server().resetPwd(mobile, commitKey, userNumber, password);
        }

        @Implementation
        protected static int getUserInfo() {
            return server().getUserInfo();
        }

        @Implementation
        protected static int getUserBindingInfos(List<Integer> userNumbers) {
            return server().getUserBindingInfos(userNumbers);
        }
    }

    @Implements(value = FriendService.class, isInAndroidSdk = false)
    public static class ShadowFriendService {
        @Implementation
        protected static int searchFriend(String queryStr) {
            return server().searchFriend(queryStr);
        }

        @Implementation
        protected static int applyForFriend(int userId, String inviteHeadnote, int friendGroupId) {
            return server().applyForFriend(userId, inviteHeadnote, friendGroupId);
        }

        @Implementation
        protected static int acceptUserApplyFriend(String applyCode, int userNumber, int friendGroupId) {
            return server().acceptUserApplyFriend(applyCode, userNumber, friendGroupId);
        }

        @Implementation
        protected static int refuseUserApplyFriend(String applyCode, int userNumber, short forever, String refuseReason) {
            return server().refuseUserApplyFriend(applyCode, userNumber, forever, refuseReason);
        }

        @Implementation
        protected static int getFriends(int version) {
            return server().getFriends(version);
        }

        @Implementation
        protected static int removeFriend(int userId, short handledFriendSet) {
            return server().removeFriend(userId, handledFriendSet);
        }

        @Implementation
        protected static int editFriendAlias(int userId, String alias) {
            return server().editFriendAlias(userId, alias);
        }

        @Implementation
        protected static int editFriendGroup(int groupId, String groupName) {
            return server().editFriendGroup(groupId, groupName);
        }

        @Implementation
        protected static int addFriendGroup(String newFriendGroup) {
            return server().addFriendGroup(newFriendGroup);
        }

        @Implementation
        protected static int removeFriendGroup(int groupId) {
            return server().removeFriendGroup(groupId);
        }

        /** TransferFriendToGroupRequest sends the friend group first, then the user. */
        @Implementation
        protected static int transferFriendToGroup(int groupId, int userId) {
            return server().transferFriendToGroup(groupId, userId);
        }
    }

    @Implements(value = GroupService.class, isInAndroidSdk = false)
    public static class ShadowGroupService {
        @Implementation
        protected static int getUserGroups(String from) {
            return server().getUserGroups(from);
        }

        @Implementation
        protected static int getGroupInfo(int groupId) {
            return server().getGroupInfo(groupId);
        }

        @Implementation
        protected static int getGroupsMembers(ArrayList<Integer> groupIds) {
            return server().getGroupsMembers(groupIds);
        }

        @Implementation
        protected static int getGroupPublicInfos(ArrayList<Integer> groupIds) {
            return server().getGroupPublicInfos(groupIds);
        }

        @Implementation
        protected static int getGroupMember(int groupId, int userId) {
            return server().getGroupMember(groupId, userId);
        }

        @Implementation
        protected static int getGroupPublicInfo(int groupId) {
            return server().getGroupPublicInfo(groupId);
        }

        @Implementation
        protected static int getGroupMembers(int groupId) {
            return server().getGroupMembers(groupId);
        }

        @Implementation
        protected static int searchGroup(String queryStr) {
            return server().searchGroup(queryStr);
        }

        @Implementation
        protected static int applyUserJoinGroup(int groupId, String requestDesc) {
            return server().applyUserJoinGroup(groupId, requestDesc);
        }

        /** AcceptUserApplyGroupRequest sends the applicant, the apply code and the group. */
        @Implementation
        protected static int acceptUserApplyGroup(int userNumber, String applyCode, int groupId) {
            return server().acceptUserApplyGroup(userNumber, applyCode, groupId);
        }

        @Implementation
        protected static int refuseUserApplyGroup(int userNumber, String applyCode, int groupId, boolean refusedSendMsg, String refuseReason) {
            return server().refuseUserApplyGroup(userNumber, applyCode, groupId, refusedSendMsg, refuseReason);
        }

        @Implementation
        protected static int inviteUserJoinGroup(int groupId, int userId, String inviteHeadnote) {
            return server().inviteUserJoinGroup(groupId, userId, inviteHeadnote);
        }

        @Implementation
        protected static int inviteUsersJoinGroup(int groupId, ArrayList<Integer> userIds, String inviteHeadnote) {
            return server().inviteUsersJoinGroup(groupId, userIds, inviteHeadnote);
        }

        @Implementation
        protected static int acceptGroupInviteUser(String inviteAttach, int groupId, int inviter) {
            return server().acceptGroupInviteUser(inviteAttach, groupId, inviter);
        }

        @Implementation
        protected static int refuseGroupInviteUser(String inviteAttach, int groupId, int inviter, boolean refusedSendMsg, String refuseReason) {
            return server().refuseGroupInviteUser(inviteAttach, groupId, inviter, refusedSendMsg, refuseReason);
        }

        /** AddGroupRequest sends the name, internal or not, the organisation, open to invitation or not, the avatar and the members. */
        @Implementation
        protected static int addGroup(String groupName, short internal, int enterId, boolean openInvitation, String groupAvatar, List<Integer> users) {
            return server().addGroup(groupName, internal, enterId, openInvitation, groupAvatar, users);
        }

        @Implementation
        protected static int quitGroup(int groupId) {
            return server().quitGroup(groupId);
        }

        @Implementation
        protected static int removeMemberFromGroup(int groupId, int userId) {
            return server().removeMemberFromGroup(groupId, userId);
        }

        @Implementation
        protected static int dissolveGroup(int groupId) {
            return server().dissolveGroup(groupId);
        }

        @Implementation
        protected static int setForbidTalkGroup(int groupId, short forbid) {
            return server().setForbidTalkGroup(groupId, forbid);
        }

        /** The requests send the group (and the member), then how long the talk is stopped; 0 lets them talk again. */
        @Implementation
        protected static int forbidTalkGroup(int groupId, int duration) {
            return server().forbidTalkGroup(groupId, duration);
        }

        @Implementation
        protected static int forbidTalkGroupUser(int groupId, int userId, int duration) {
            return server().forbidTalkGroupUser(groupId, userId, duration);
        }

        /** ExpandGroupRequest sends the group, how many places more and the payment's transaction credentials. */
        @Implementation
        protected static int expandGroup(int groupId, int expandNumber, String transactionCredentials) {
            return server().expandGroup(groupId, expandNumber, transactionCredentials);
        }

        /** TransferGroupRequest sends the group first, then the new owner. */
        @Implementation
        protected static int transferGroup(int groupId, int userId) {
            return server().transferGroup(groupId, userId);
        }

        @Implementation
        protected static int getUserTalkStatusGroup(int groupId, int userId) {
            return server().getUserTalkStatusGroup(groupId, userId);
        }

        @Implementation
        protected static int getGroupNoticeSetsResult(int groupId) {
            return server().getGroupNoticeSetsResult(groupId);
        }

        @Implementation
        protected static int updateJoinGroupNotificationStatus(int groupId, GroupNotifyState state) {
            return server().updateJoinGroupNotificationStatus(groupId, state);
        }

        @Implementation
        protected static int updateLeaveGroupNotificationStatus(int groupId, GroupNotifyState state) {
            return server().updateLeaveGroupNotificationStatus(groupId, state);
        }

        @Implementation
        protected static int getGroupConversationPermission(int groupId) {
            return server().getGroupConversationPermission(groupId);
        }

        @Implementation
        protected static int setupReminder(int groupId) {
            return server().setupReminder(groupId);
        }

        @Implementation
        protected static int cancelReminder(int groupId) {
            return server().cancelReminder(groupId);
        }

        /** SetupManagerRequest sends the group first, then the user. */
        @Implementation
        protected static int setupManager(int groupId, int userId) {
            return server().setupManager(groupId, userId);
        }

        /** CancelManagerRequest sends the group first, then the user. */
        @Implementation
        protected static int cancelManager(int groupId, int userId) {
            return server().cancelManager(groupId, userId);
        }

        @Implementation
        protected static int closeGroupInvitation(int groupId) {
            return server().closeGroupInvitation(groupId);
        }

        @Implementation
        protected static int openGroupInvitation(int groupId) {
            return server().openGroupInvitation(groupId);
        }

        @Implementation
        protected static int removeBlacklist(int groupId, ArrayList<Integer> userId) {
            return server().removeBlacklist(groupId, userId);
        }

        @Implementation
        protected static int addBlacklist(int groupId, ArrayList<Integer> userId, int duration) {
            return server().addBlacklist(groupId, userId, duration);
        }

        @Implementation
        protected static int removeWhitelist(int groupId, ArrayList<Integer> userId) {
            return server().removeWhitelist(groupId, userId);
        }

        @Implementation
        protected static int addWhitelist(int groupId, ArrayList<Integer> userId) {
            return server().addWhitelist(groupId, userId);
        }

        @Implementation
        protected static int editGroupAttribute(int groupId, GroupAttribute attr) {
            return server().editGroupAttribute(groupId, attr);
        }

        @Implementation
        protected static int editGroupName(int groupId, String groupName) {
            return server().editGroupName(groupId, groupName);
        }

        @Implementation
        protected static int editGroupAvatar(int groupId, String groupAvatar) {
            return server().editGroupAvatar(groupId, groupAvatar);
        }

        @Implementation
        protected static int editGroupIdentityVerification(int groupId, GroupIdentityVerification verification) {
            return server().editGroupIdentityVerification(groupId, verification);
        }

        /** UpgradeToInternalGroupRequest sends the group, then the organisation. */
        @Implementation
        protected static int upgradeToInternalGroup(int groupId, int enterId) {
            return server().upgradeToInternalGroup(groupId, enterId);
        }

        @Implementation
        protected static int setGroupAlias(int groupId, String alias) {
            return server().setGroupAlias(groupId, alias);
        }

        @Implementation
        protected static int editGroupBulletin(int groupId, String groupNotice) {
            return server().editGroupBulletin(groupId, groupNotice);
        }

        @Implementation
        protected static int editGroupSynopsis(int groupId, String groupSynopsis) {
            return server().editGroupSynopsis(groupId, groupSynopsis);
        }
    }

    @Implements(value = EnterService.class, isInAndroidSdk = false)
    public static class ShadowEnterService {
        @Implementation
        protected static int canCreateEnter() {
            return server().canCreateEnter();
        }

        @Implementation
        protected static int canJoinEnter() {
            return server().canJoinEnter();
        }

        @Implementation
        protected static int getUserEnters() {
            return server().getUserEnters();
        }

        @Implementation
        protected static int searchEnter(String keyword) {
            return server().searchEnter(keyword, false);
        }

        /** The search parameters carry no options, so the advanced search finds what the plain one does. */
        @Implementation
        protected static int advancedSearchEnter(String keyword, EnterSearchParam searchParam) {
            return server().searchEnter(keyword, true);
        }

        /** CreateEnterRequest sends the name, the short name, the industry and the web site. */
        @Implementation
        protected static int createEnter(String enterName, String shortName, int industryId, String website) {
            return server().createEnter(enterName, shortName, industryId, website);
        }

        @Implementation
        protected static int setMasterEnter(int enterId) {
            return server().setMasterEnter(enterId);
        }

        @Implementation
        protected static int dissolveEnter(int enterId) {
            return server().dissolveEnter(enterId);
        }

        @Implementation
        protected static int getEnterInfo(int enterId) {
            return server().getEnterInfo(enterId);
        }

        @Implementation
        protected static int getEnterUserInfo(int enterId, int userId) {
            return server().getEnterUserInfo(enterId, userId);
        }

        @Implementation
        protected static int getEnterVersion(int enterId) {
            return server().getEnterVersion(enterId);
        }

        @Implementation
        protected static int getEnterVersions(List<Integer> enterIds) {
            return server().getEnterVersions(enterIds);
        }

        @Implementation
        protected static int getEnterPublicInfo(int enterId) {
            return server().getEnterPublicInfo(enterId);
        }

        @Implementation
        protected static int getDepartmentInfo(int enterId, String deptId, boolean withChildren) {
            return server().getDepartmentInfo(enterId, deptId, withChildren);
        }

        @Implementation
        protected static int getDepartmentInfos(int enterId, List<String> deptIds) {
            return server().getDepartmentInfos(enterId, deptIds);
        }

        @Implementation
        protected static int getEnterUserInfos(int enterId, List<Integer> userIds) {
            return server().getEnterUserInfos(enterId, userIds);
        }

        @Implementation
        protected static int editEnterInfo(EnterInfo enterInfo) {
            return server().editEnterInfo(enterInfo);
        }

        @Implementation
        protected static int editEnterUserInfo(int enterId, EnterUserInfo userInfo) {
            return server().editEnterUserInfo(enterId, userInfo);
        }

        @Implementation
        protected static int applyUserJoinEnter(int enterId, String applyReason) {
            return server().applyUserJoinEnter(enterId, applyReason);
        }

        /** AcceptUserJoinRequest sends the applicant, the apply code and the organisation. */
        @Implementation
        protected static int acceptUserJoin(int userNumber, String applyCode, int enterId) {
            return server().acceptUserJoin(userNumber, applyCode, enterId);
        }

        @Implementation
        protected static int refuseUserJoin(int userNumber, String applyCode, int enterId, boolean ignore, String refuseReason) {
            return server().refuseUserJoin(userNumber, applyCode, enterId, ignore, refuseReason);
        }

        /** InviteUserJoinEnterRequest sends the mobile, the name, the organisation, the department and the position. */
        @Implementation
        protected static int inviteUserJoinEnter(String mobile, String userName, int enterId, String deptId, String position) {
            return server().inviteUserJoinEnter(mobile, userName, enterId, deptId, position);
        }

        /** InviteUsersJoinEnterRequest sends the mobiles, the names, the organisation and the department. */
        @Implementation
        protected static int inviteUsersJoinEnter(List<String> mobiles, List<String> userNames, int enterId, String deptId) {
            return server().inviteUsersJoinEnter(mobiles, userNames, enterId, deptId);
        }

        @Implementation
        protected static int acceptEnterInvite(int enterId, int inviter, String inviteCode) {
            return server().acceptEnterInvite(enterId, inviter, inviteCode);
        }

        @Implementation
        protected static int refuseEnterInvite(int enterId, int inviter, String inviteCode, boolean ignore, String refuseReason) {
            return server().refuseEnterInvite(enterId, inviter, inviteCode, ignore, refuseReason);
        }

        @Implementation
        protected static int leaveEnterFromEnter(int enterId, int userNumber) {
            return server().leaveEnterFromEnter(enterId, userNumber);
        }

        @Implementation
        protected static int leaveEnterFromUser(int enterId) {
            return server().leaveEnterFromUser(enterId);
        }

        @Implementation
        protected static int addDepartment(int enterId, String parentDeptId, String deptName, int deptSort, String deptDesc) {
            return server().addDepartment(enterId, parentDeptId, deptName, deptSort, deptDesc);
        }

        @Implementation
        protected static int removeDepartment(int enterId, String deptId) {
            return server().removeDepartment(enterId, deptId);
        }

        @Implementation
        protected static int editDepartment(int enterId, String deptId, String deptName, int deptSort, String deptDesc) {
            return server().editDepartment(enterId, deptId, deptName, deptSort, deptDesc);
        }

        @Implementation
        protected static int transferDepartment(int enterId, String deptId, String deptParentId, int deptSort) {
            return server().transferDepartment(enterId, deptId, deptParentId, deptSort);
        }

        @Implementation
        protected static int addUserToDept(int enterId, String deptId, List<Integer> userIds) {
            return server().addUserToDept(enterId, deptId, userIds);
        }

        @Implementation
        protected static int removeUserFromDept(int enterId, String deptId, List<Integer> userIds) {
            return server().removeUserFromDept(enterId, deptId, userIds);
        }

        /** EditDeptUserInfoRequest sends the organisation, the department, the name, the position and the member. */
        @Implementation
        protected static int editDeptUserInfo(int enterId, String deptId, String realName, String position, int userNumber) {
            return server().editDeptUserInfo(enterId, deptId, realName, position, userNumber);
        }

        @Implementation
        protected static int downloadEnterFile(int enterId, int version) {
            return server().downloadEnterFile(enterId, version);
        }
    }

    @Implements(value = ConfigService.class, isInAndroidSdk = false)
    public static class ShadowConfigService {
        @Implementation
        protected static int getConfigsNoLogin(int version) {
            return server().getConfigsNoLogin(version);
        }

        @Implementation
        protected static int getConfigs(int version) {
            return server().getConfigs(version);
        }

        @Implementation
        protected static int getConfig(String field, int version) {
            return server().getConfig(field, version);
        }

        @Implementation
        protected static int getLatestVersion(String app) {
            return server().getLatestVersion(app);
        }

        @Implementation
        protected static int getIndustrys() {
            return server().getIndustrys();
        }

        @Implementation
        protected static int getIndustryDepts(int industryId) {
            return server().getIndustryDepts(industryId);
        }

        @Implementation
        protected static int getIndustryDutys(int industryId) {
            return server().getIndustryDutys(industryId);
        }

        @Implementation
        protected static int getEnterConfigs(ArrayList<Integer> enterIds) {
            return server().getEnterConfigs(enterIds);
        }
    }

    @Implements(value = BizNotifyService.class, isInAndroidSdk = false)
    public static class ShadowBizNotifyService {
        @Implementation
        protected static int getNotifications() {
            return server().getNotifications();
        }

        @Implementation
        protected static int getBizTemplates(String typeCode) {
            return server().getBizTemplates(typeCode);
        }

        /** The requests send a code and a version; the version is not needed here. */
        @Implementation
        protected static int getBizTemplate(String templateCode, short version) {
            return server().getBizTemplate(templateCode);
        }

        @Implementation
        protected static int getBizGroups() {
            return server().getBizGroups();
        }

        @Implementation
        protected static int getBizGroup(String groupCode, short version) {
            return server().getBizGroup(groupCode);
        }

        @Implementation
        protected static int getBizTypes() {
            return server().getBizTypes();
        }

        @Implementation
        protected static int getBizTypesByGroup(String groupCode) {
            return server().getBizTypesByGroup(groupCode);
        }

        @Implementation
        protected static int getBizType(String typeCode, short version) {
            return server().getBizType(typeCode);
        }

        @Implementation
        protected static int getEventTemplates(String typeCode) {
            return server().getEventTemplates(typeCode);
        }

        @Implementation
        protected static int getEventTemplate(String eventCode, short version) {
            return server().getEventTemplate(eventCode);
        }
    }

    @Implements(value = IMService.class, isInAndroidSdk = false)
    public static class ShadowIMService {
        @Implementation
        protected static int kickoutDevice(DeviceType type) {
            return server().kickoutDevice(type);
        }

        @Implementation
        protected static int changeStatus(IMStatus status) {
            return server().changeStatus(status);
        }

        @Implementation
        protected static int disconnectLong() {
            return server().disconnectLong();
        }

        @Implementation
        protected static int sendMessage(String uuid, int toId, SessionType sessionType, MessageType contentType, String body, String extra) {
            return server().sendMessage(uuid, toId, sessionType, contentType, body);
        }

        @Implementation
        protected static int getSessionList(long beginTime) {
            return server().getSessionList(beginTime);
        }

        @Implementation
        protected static String makeUniqueMsgId() {
            return UUID.randomUUID().toString();
        }

        @Implementation
        protected static int recentSessionMaintain(int sessionId, RecentSessionType sessionType, RecentSessionOption command) {
            return server().recentSessionMaintain(sessionId, sessionType, command);
        }

        @Implementation
        protected static int sessionClearAllBadge() {
            return server().sessionClearAllBadge();
        }

        @Implementation
        protected static int getSyncMessage(int sessionId, SessionType sessionType, long begin, long end, byte count) {
            return server().getSyncMessage(sessionId, sessionType, begin, end, count);
        }

        @Implementation
        protected static int getRoamingMsg(int sessionId, SessionType sessionType, long timestamp, boolean front, byte count) {
            return server().getRoamingMsg(sessionId, sessionType, timestamp, front, count);
        }

        @Implementation
        protected static int getRoamingContext(int sessionId, SessionType sessionType, String uuid, int count) {
            return server().getRoamingContext(sessionId, sessionType, uuid, count);
        }

        @Implementation
        protected static int searchRoamingMsg(int sessionId, SessionType sessionType, String keyWord, long begin, long end, byte count) {
            return server().searchRoamingMsg(sessionId, sessionType, keyWord, begin, end, count);
        }

        /** GetFileRecordTotalRequest sends the page size where the declaration names a session. */
        @Implementation
        protected static int getFileRecordTotal(SessionType sessionType, FileListType fileListType, int count, long beginTime, long endTime, boolean includeTime) {
            return server().getFileRecordTotal(sessionType, fileListType, count, beginTime, endTime, includeTime);
        }

        @Implementation
        protected static int getFileRecord(SessionType sessionType, int sessionId, int count, long beginTime, long endTime, boolean includeTime) {
            return server().getFileRecord(sessionType, sessionId, count, beginTime, endTime, includeTime);
        }

        /** The subscribe requests send the alias or token, the package, then the notification choices. */
        @Implementation
        protected static int subscribePushByHuaWei(String token, String packageName, boolean detail, int muteBegin, int muteEnd, boolean muteWhenPcOnline, boolean repeat) {
            return server().subscribePush("huawei", token, packageName, detail, muteBegin, muteEnd, muteWhenPcOnline, repeat);
        }

        @Implementation
        protected static int unSubscribePushByHuaWei() {
            return server().unSubscribePush("huawei");
        }

        @Implementation
        protected static int subscribePushByXiaoMi(String alias, String packageName, boolean detail, int muteBegin, int muteEnd, boolean muteWhenPcOnline, boolean repeat) {
            return server().subscribePush("xiaomi", alias, packageName, detail, muteBegin, muteEnd, muteWhenPcOnline, repeat);
        }

        @Implementation
        protected static int unSubscribePushByXiaoMi() {
            return server().unSubscribePush("xiaomi");
        }

        @Implementation
        protected static int subscribePushByOther(String alias, String packageName, boolean detail, int muteBegin, int muteEnd, boolean muteWhenPcOnline, boolean repeat) {
            return server().subscribePush("other", alias, packageName, detail, muteBegin, muteEnd, muteWhenPcOnline, repeat);
        }

        @Implementation
        protected static int unSubscribePushByOther() {
            return server().unSubscribePush("other");
        }
    }
}
