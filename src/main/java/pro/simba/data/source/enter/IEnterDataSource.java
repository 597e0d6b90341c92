/*
 * Declares the enterprise operations as asynchronous calls: each method returns an rx Observable
 * of a result type, and callers subscribe to it to get the outcome. The operations cover creating,
 * dissolving and editing an enterprise, searching, joining and leaving, invitations and their
 * approval, member info, departments and file download. Operations without a dedicated result type
 * return BaseResult.
 */
package pro.simba.data.source.enter;

import java.util.List;

import pro.simba.imsdk.handler.result.AddDepartmentResult;
import pro.simba.imsdk.handler.result.ApplyEnterResult;
import pro.simba.imsdk.handler.result.BaseResult;
import pro.simba.imsdk.handler.result.CreateEnterResult;
import pro.simba.imsdk.handler.result.DepartmentInfoResult;
import pro.simba.imsdk.handler.result.DepartmentInfosResult;
import pro.simba.imsdk.handler.result.DownloadEnterFileResult;
import pro.simba.imsdk.handler.result.EnterInfoResult;
import pro.simba.imsdk.handler.result.EnterPublicInfoResult;
import pro.simba.imsdk.handler.result.EnterUserInfoResult;
import pro.simba.imsdk.handler.result.EnterUserInfosResult;
import pro.simba.imsdk.handler.result.EnterVersionResult;
import pro.simba.imsdk.handler.result.EnterVersionsResult;
import pro.simba.imsdk.handler.result.InviteUserJoinEnterResult;
import pro.simba.imsdk.handler.result.InviteUsersJoinEnterResult;
import pro.simba.imsdk.handler.result.SearchEnterResult;
import pro.simba.imsdk.handler.result.TransferDepartmentResult;
import pro.simba.imsdk.handler.result.UserEntersResult;
import pro.simba.imsdk.service.EnterSearchParam;
import pro.simba.imsdk.types.EnterInfo;
import pro.simba.imsdk.types.EnterUserInfo;

import rx.Observable;

public interface IEnterDataSource {

    public Observable<CreateEnterResult> onCreateEnter(String enterName, String description
            , int enterLogo, String inviteCode);

    public Observable<BaseResult> onDissolveEnter(int enterId);

    /**
     * onCanCreateEnter and onCanJoinEnter take no arguments and return only a BaseResult.
     */
    public Observable<BaseResult> onCanCreateEnter();

    public Observable<BaseResult> onEditEnterInfo(EnterInfo enterInfo);

    public Observable<EnterInfoResult> onGetEnterInfo(int enterId);

    public Observable<EnterPublicInfoResult> onGetEnterPublicInfo(int enterId);

    public Observable<EnterVersionResult> onGetEnterVersion(int enterId);

    /**
     * Batch form of onGetEnterVersion, but the ids here are Long while the single-enterprise
     * methods take an int.
     */
    public Observable<EnterVersionsResult> onGetEnterVersions(List<Long> enterIds);

    public Observable<SearchEnterResult> onSearchEnter(String key);

    /**
     * Same result type as onSearchEnter, with the extra criteria carried in EnterSearchParam.
     */
    public Observable<SearchEnterResult> onAdvancedSearchEnter(String key, EnterSearchParam searchParam);

    public Observable<BaseResult> onCanJoinEnter();

    public Observable<BaseResult> onSetMasterEnter(int enterId);

    /**
     * Takes the enterprise and a user id, whereas onLeaveEnterFromUser takes only the enterprise
     * id.
     */
    public Observable<BaseResult> onLeaveEnterFromEnter(int enterId, int userId);

    public Observable<BaseResult> onLeaveEnterFromUser(int enterId);

    public Observable<EnterUserInfosResult> onGetEnterUserInfos(int enterId, List<Integer> userIds);

    public Observable<EnterUserInfoResult> onGetEnterUserInfo(int enterId, int userId);

    public Observable<UserEntersResult> onGetUserEnters();

    /**
     * Department ids are Strings here, but parentDeptId in onAddDepartment and onEditDepartment is
     * an int.
     */
    public Observable<DepartmentInfoResult> onGetDepartmentInfo(int enterId, String deptId, boolean reculsion);

    public Observable<DepartmentInfosResult> onGetDepartmentInfos(int enterId, List<String> deptIds);

    public Observable<AddDepartmentResult> onAddDepartment(int enterId, String deptName, String description
            , int parentDeptId, String rtxDeptId);

    public Observable<BaseResult> onEditDepartment(int enterId, String deptId, String deptName, int parentDeptId
            , String rtxDeptId);

    public Observable<BaseResult> onRemoveDepartment(int enterId, String deptId);

    /**
     * Takes an origin department, a destination department and an int type.
     */
    public Observable<TransferDepartmentResult> onTransferDepartment(int enterId, String originDeptId
            , String destDeptId, int type);

    public Observable<BaseResult> onAddUserToDept(int enterId, String deptId, List<Integer> userIds);

    public Observable<BaseResult> onRemoveUserFromDept(int enterId, String deptId, List<Integer> userIds);

    public Observable<ApplyEnterResult> onApplyUserJoinEnter(int enterId, String annotate);

    /**
     * Here the enterprise id is a String, unlike the int enterId used elsewhere in this interface.
     */
    public Observable<BaseResult> onAcceptUserJoin(int userId, String enterId, int auditId);

    /**
     * Shares userId, enterId and auditId with onAcceptUserJoin and adds a mute flag and a note.
     */
    public Observable<BaseResult> onRefuseUserJoin(int userId, String enterId, int auditId, boolean muteJoin, String annotate);

    public Observable<InviteUserJoinEnterResult> onInviteUserJoinEnter(String msgFrom, String msgTo, int enterId
            , String annotate, String msgExt);

    /**
     * Batch invitation by invitee ids and department ids, returning its own result type rather
     * than the single-invite one.
     */
    public Observable<InviteUsersJoinEnterResult> onInviteUsersJoinEnter(List<String> inviteeIds, List<String> deptIds, int enterId, String msgExt);

    public Observable<BaseResult> onAcceptEnterInvite(int auditId, int userId, String fromName);

    /**
     * Mirrors onAcceptEnterInvite with a mute flag and a note added, as onRefuseUserJoin does for
     * join requests.
     */
    public Observable<BaseResult> onRefuseEnterInvite(int auditId, int userId, String fromName, boolean muteInvite
            , String annotate);

    public Observable<BaseResult> onEditEnterUserInfo(int userId, EnterUserInfo enterUserInfo);

    /**
     * Takes a user id and an int file id and returns a DownloadEnterFileResult.
     */
    public Observable<DownloadEnterFileResult> onDownloadEnterFile(int userId, int fileId);
}
