/*
 * Callbacks for replies about enters, their departments and their members. They cover reading and
 * editing info, creating, joining and leaving, department changes, version and file retrieval, and
 * search. Each method receives an int status code and a result object. Many changing operations
 * return a plain BaseResult, while queries and creations return their own result types.
 */
package pro.simba.imsdk.handler;

import pro.simba.imsdk.handler.result.AddDepartmentResult;
import pro.simba.imsdk.handler.result.ApplyEnterResult;
import pro.simba.imsdk.handler.result.BaseResult;
import pro.simba.imsdk.handler.result.CreateEnterResult;
import pro.simba.imsdk.handler.result.DepartmentInfoResult;
import pro.simba.imsdk.handler.result.DepartmentInfosListResult;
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

public interface IEnterServiceHandler {
    /**
     * Uses DepartmentInfoResult, the same type as onGetDepartmentInfo, so the payload type alone
     * does not show which request replied.
     */
    void onGetDeptMemberInfo(int code, DepartmentInfoResult result);

    void onGetUserEnters(int code,UserEntersResult result);

    void onGetEnterInfo(int code, EnterInfoResult result);

    void onEditEnterInfo(int code,BaseResult result);

    void onEditEnterUserInfo(int code,BaseResult result);

    void onEditDeptUserInfo(int code,BaseResult result);

    void onGetEnterUserInfo(int code, EnterUserInfoResult result);

    void onGetEnterPublicInfo(int code, EnterPublicInfoResult result);

    void onGetEnterUserInfos(int code, EnterUserInfosResult result);

    void onGetDepartmentInfos(int code, DepartmentInfosResult result);

    void onGetDepartmentInfo(int code,DepartmentInfoResult result);

    /**
     * Overloaded with the next method, differing only in result type. Implementers must supply
     * both, and a call that passes a null literal as the result will not compile because it is
     * ambiguous.
     */
    void onGetDeptMemberInfos(int code, DepartmentInfosListResult result);

    void onGetDeptMemberInfos(int code, DepartmentInfosResult result);

    void onCreateEnter(int code,CreateEnterResult result);

    /**
     * Both capability checks reply with BaseResult only, so no dedicated payload comes back.
     */
    void onCanCreateEnter(int code,BaseResult result);

    void onCanJoinEnter(int code,BaseResult result);

    /**
     * Join requests come in two directions, apply and invite, and invites have single-user and
     * multi-user forms with separate result types.
     */
    void onApplyUserJoinEnter(int code,ApplyEnterResult result);

    void onInviteUserJoinEnter(int code,InviteUserJoinEnterResult result);

    void onInviteUsersJoinEnter(int code,InviteUsersJoinEnterResult result);

    /**
     * Accept and refuse exist for both directions: user join applications and enter invitations.
     */
    void onAcceptUserJoin(int code,BaseResult result);

    void onRefuseUserJoin(int code,BaseResult result);

    void onAcceptEnterInvite(int code,BaseResult result);

    void onRefuseEnterInvite(int code,BaseResult result);

    /**
     * Two leave callbacks, one from the enter side and one from the user side, both with
     * BaseResult.
     */
    void onLeaveEnterFromEnter(int code,BaseResult result);

    void onLeaveEnterFromUser(int code,BaseResult result);

    void onSetMasterEnter(int code,BaseResult result);

    void onDissolveEnter(int code,BaseResult result);

    void onAddDepartment(int code,AddDepartmentResult result);

    void onRemoveDepartment(int code,BaseResult result);

    void onEditDepartment(int code,BaseResult result);

    void onAddUserToDept(int code,BaseResult result);

    void onRemoveUserFromDept(int code,BaseResult result);

    void onTransferDepartment(int code,TransferDepartmentResult result);

    void onGetEnterVersions(int code,EnterVersionsResult result);

    void onGetEnterVersion(int code,EnterVersionResult result);

    void onDownloadEnterFile(int code,DownloadEnterFileResult result);

    /**
     * Plain and advanced search share SearchEnterResult.
     */
    void onSearchEnter(int code,SearchEnterResult result);

    void onAdvancedSearchEnter(int code,SearchEnterResult result);
}
