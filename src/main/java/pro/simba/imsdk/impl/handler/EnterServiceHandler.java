/*
 * Forwards enterprise, department and membership results to ResultHelper under their request ids.
 * Every callback follows one pattern, with no state and no checks here: ResultHelper drops a null
 * result, sends code 200 to the success log and remove, and sends any other code to printErrorLog.
 * The callback then gets the JSON. Many operations that only succeed or fail receive a bare
 * BaseResult, so the result code and message are the whole answer for them.
 */
package pro.simba.imsdk.impl.handler;

import pro.simba.imsdk.handler.IEnterServiceHandler;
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
import pro.simba.imsdk.impl.ResultHelper;

public class EnterServiceHandler implements IEnterServiceHandler {
    @Override
    public void onGetEnterInfo(int reqid, EnterInfoResult enterInfoResult) {
        ResultHelper.onNofity(reqid, enterInfoResult);
    }

    /**
     * Public and full enterprise info arrive as separate result types, so their JSON shapes
     * differ.
     */
    @Override
    public void onGetEnterPublicInfo(int reqid, EnterPublicInfoResult enterPublicInfoResult) {
        ResultHelper.onNofity(reqid, enterPublicInfoResult);

    }

    /**
     * Edit results carry only a BaseResult, so success is read from the result code alone.
     */
    @Override
    public void onEditEnterInfo(int reqid, BaseResult baseResult) {
        ResultHelper.onNofity(reqid, baseResult);

    }

    @Override
    public void onGetEnterVersion(int reqid, EnterVersionResult enterVersionResult) {
        ResultHelper.onNofity(reqid, enterVersionResult);

    }

    /**
     * Single and list version lookups likewise use separate types, EnterVersionResult and
     * EnterVersionsResult.
     */
    @Override
    public void onGetEnterVersions(int reqid, EnterVersionsResult enterVersionsResult) {
        ResultHelper.onNofity(reqid, enterVersionsResult);

    }

    @Override
    public void onCreateEnter(int reqid, CreateEnterResult createEnterResult) {
        ResultHelper.onNofity(reqid, createEnterResult);

    }

    /**
     * Single and multiple invitations use separate result types, InviteUserJoinEnterResult and
     * InviteUsersJoinEnterResult.
     */
    @Override
    public void onInviteUserJoinEnter(int reqid, InviteUserJoinEnterResult inviteUserJoinEnterResult) {
        ResultHelper.onNofity(reqid, inviteUserJoinEnterResult);

    }

    @Override
    public void onInviteUsersJoinEnter(int reqid, InviteUsersJoinEnterResult inviteUsersJoinEnterResult) {
        ResultHelper.onNofity(reqid, inviteUsersJoinEnterResult);

    }

    /**
     * Accepting and refusing an invitation both return a BaseResult, so each outcome is just its
     * code and message.
     */
    @Override
    public void onAcceptEnterInvite(int reqid, BaseResult baseResult) {
        ResultHelper.onNofity(reqid, baseResult);

    }

    @Override
    public void onRefuseEnterInvite(int reqid, BaseResult baseResult) {
        ResultHelper.onNofity(reqid, baseResult);

    }

    @Override
    public void onApplyUserJoinEnter(int reqid, ApplyEnterResult applyEnterResult) {
        ResultHelper.onNofity(reqid, applyEnterResult);

    }

    @Override
    public void onAcceptUserJoin(int reqid, BaseResult baseResult) {
        ResultHelper.onNofity(reqid, baseResult);

    }

    @Override
    public void onRefuseUserJoin(int reqid, BaseResult baseResult) {
        ResultHelper.onNofity(reqid, baseResult);

    }

    /**
     * The two leave callbacks share BaseResult, so only the request id tells their replies apart
     * at the callback.
     */
    @Override
    public void onLeaveEnterFromUser(int reqid, BaseResult baseResult) {
        ResultHelper.onNofity(reqid, baseResult);

    }

    @Override
    public void onLeaveEnterFromEnter(int reqid, BaseResult baseResult) {
        ResultHelper.onNofity(reqid, baseResult);

    }

    @Override
    public void onDissolveEnter(int reqid, BaseResult baseResult) {
        ResultHelper.onNofity(reqid, baseResult);

    }

    /**
     * Plain and advanced search both deliver a SearchEnterResult, so their JSON has the same
     * shape.
     */
    @Override
    public void onSearchEnter(int reqid, SearchEnterResult searchEnterResult) {
        ResultHelper.onNofity(reqid, searchEnterResult);

    }

    @Override
    public void onAdvancedSearchEnter(int reqid, SearchEnterResult searchEnterResult) {
        ResultHelper.onNofity(reqid, searchEnterResult);

    }

    /**
     * DepartmentInfoResult is also the type that onGetDeptMemberInfo receives.
     */
    @Override
    public void onGetDepartmentInfo(int reqid, DepartmentInfoResult departmentInfoResult) {
        ResultHelper.onNofity(reqid, departmentInfoResult);

    }

    /**
     * DepartmentInfosResult is shared with one of the two onGetDeptMemberInfos overloads.
     */
    @Override
    public void onGetDepartmentInfos(int reqid, DepartmentInfosResult departmentInfosResult) {
        ResultHelper.onNofity(reqid, departmentInfosResult);

    }

    @Override
    public void onAddDepartment(int reqid, AddDepartmentResult addDepartmentResult) {
        ResultHelper.onNofity(reqid, addDepartmentResult);

    }

    @Override
    public void onEditDepartment(int reqid, BaseResult baseResult) {
        ResultHelper.onNofity(reqid, baseResult);

    }

    /**
     * Transferring a department yields a TransferDepartmentResult rather than a bare BaseResult.
     */
    @Override
    public void onTransferDepartment(int reqid, TransferDepartmentResult transferDepartmentResult) {
        ResultHelper.onNofity(reqid, transferDepartmentResult);

    }

    @Override
    public void onRemoveDepartment(int reqid, BaseResult baseResult) {
        ResultHelper.onNofity(reqid, baseResult);

    }

    @Override
    public void onAddUserToDept(int reqid, BaseResult baseResult) {
        ResultHelper.onNofity(reqid, baseResult);

    }

    @Override
    public void onRemoveUserFromDept(int reqid, BaseResult baseResult) {
        ResultHelper.onNofity(reqid, baseResult);

    }

    @Override
    public void onGetUserEnters(int reqid, UserEntersResult userEntersResult) {
        ResultHelper.onNofity(reqid, userEntersResult);

    }

    /**
     * This check receives only a BaseResult, so its outcome is the code and message: 200 goes to
     * the success log and remove, and anything else goes to printErrorLog.
     */
    @Override
    public void onCanCreateEnter(int reqid, BaseResult baseResult) {
        ResultHelper.onNofity(reqid, baseResult);

    }

    @Override
    public void onCanJoinEnter(int reqid, BaseResult baseResult) {
        ResultHelper.onNofity(reqid, baseResult);

    }


    /**
     * The download result is serialised like any other result.
     */
    @Override
    public void onDownloadEnterFile(int reqid, DownloadEnterFileResult downloadEnterFileResult) {
        ResultHelper.onNofity(reqid, downloadEnterFileResult);
    }

    @Override
    public void onEditEnterUserInfo(int reqid, BaseResult baseResult) {
        ResultHelper.onNofity(reqid, baseResult);
    }

    @Override
    public void onGetEnterUserInfo(int reqid, EnterUserInfoResult enterUserInfoResult) {
        ResultHelper.onNofity(reqid, enterUserInfoResult);
    }

    @Override
    public void onGetEnterUserInfos(int reqid, EnterUserInfosResult enterUserInfosResult) {
        ResultHelper.onNofity(reqid, enterUserInfosResult);
    }

    @Override
    public void onGetDeptMemberInfo(int reqid, DepartmentInfoResult result) {
        ResultHelper.onNofity(reqid, result);
    }

    /**
     * Two overloads share this name and differ only in parameter type. Java picks one at compile
     * time from the argument's declared type, and both forward the same way.
     */
    @Override
    public void onGetDeptMemberInfos(int reqid, DepartmentInfosListResult result) {
        ResultHelper.onNofity(reqid, result);

    }

    @Override
    public void onGetDeptMemberInfos(int reqid, DepartmentInfosResult result) {
        ResultHelper.onNofity(reqid, result);
    }

    @Override
    public void onEditDeptUserInfo(int reqid, BaseResult result) {
        ResultHelper.onNofity(reqid, result);
    }

    /**
     * Like the rest, it forwards through ResultHelper's reqid overload, so a change to that
     * overload affects every method in this class.
     */
    @Override
    public void onSetMasterEnter(int reqid, BaseResult baseResult) {
        ResultHelper.onNofity(reqid, baseResult);

    }
}
