/*
 * Holds static native entry points for enter operations: checks and searches, creation and
 * dissolution, info and version lookups, join requests and invitations, leaving, department and
 * department-member edits, and file download. Every method returns an int and has no Java body, so
 * argument types and order must match the native side exactly.
 */
package pro.simba.imsdk.service;

import java.util.List;

import pro.simba.imsdk.types.EnterInfo;
import pro.simba.imsdk.types.EnterUserInfo;

public final class EnterService {

    public static native int canCreateEnter();

    public static native int canJoinEnter();

    public static native int searchEnter(String keyword);

    /**
     * searchParam is an EnterSearchParam, which declares no fields.
     */
    public static native int advancedSearchEnter(String keyword, EnterSearchParam searchParam);

    public static native int getUserEnters();

    public static native int createEnter(String enterName, String enterAvatar, int discoverable, String synopsis);

    public static native int setMasterEnter(int enterId);

    public static native int dissolveEnter(int enterId);

    public static native int getEnterInfo(int enterId);

    public static native int getEnterUserInfo(int enterId, int userId);

    public static native int getEnterVersion(int enterId);

    public static native int getEnterVersions(List<Integer> enterIds);

    public static native int getEnterPublicInfo(int enterId);

    /**
     * The boolean id is passed through unchanged alongside the String deptId.
     */
    public static native int getDepartmentInfo(int enterId, String deptId, boolean id);

    public static native int getDepartmentInfos(int enterId, List<String> deptIds);

    public static native int getEnterUserInfos(int enterId, List<Integer> userIds);

    public static native int editEnterInfo(EnterInfo enterInfo);

    public static native int editEnterUserInfo(int enterId, EnterUserInfo userInfo);

    public static native int applyUserJoinEnter(int enterId, String applyReason);

    /**
     * Unlike most methods here, the user id is a String while the enter id and apply id are ints.
     */
    public static native int acceptUserJoin(int enterId, String userId, int applyId);

    public static native int refuseUserJoin(int enterId, String userId, int applyId, boolean ignore, String refuseReason);

    /**
     * Both the enter id and the user id are Strings here, and the target comes before the type,
     * reason and final id.
     */
    public static native int inviteUserJoinEnter(String enterId, String userId, int type, String reason, String id);

    /**
     * Users and departments are invited in one call, with both lists given before the int enterId.
     */
    public static native int inviteUsersJoinEnter(List<String> userIds, List<String> deptIds, int enterId, String reason);

    public static native int acceptEnterInvite(int enterId, int inviteId, String inviteCode);

    public static native int refuseEnterInvite(int enterId, int inviteId, String inviteCode, boolean ignore, String refuseReason);

    public static native int leaveEnterFromEnter(int enterId, int autoPickId);

    public static native int leaveEnterFromUser(int enterId);

    public static native int addDepartment(int enterId, String deptId, String deptName, int deptSort, String deptDesc);

    public static native int removeDepartment(int enterId, String deptId);

    public static native int editDepartment(int enterId, String deptId, String deptName, int deptSort, String deptDesc);

    public static native int transferDepartment(int enterId, String deptId, String deptParentId, int deptSort);

    /**
     * Department membership changes take user ids as a List<Integer>, while editDeptUserInfo takes
     * a single String userId.
     */
    public static native int addUserToDept(int enterId, String deptId, List<Integer> userIds);

    public static native int removeUserFromDept(int enterId, String deptId, List<Integer> userIds);

    public static native int editDeptUserInfo(int enterId, String deptId, String userId, String newTitle, int newDeptSort);

    public static native int downloadEnterFile(int enterId, int fileId);
}
