/*
 * Implements the enter data source against the remote service: most methods build a fresh request
 * object from the enterservice request package and return the Observable that its one call
 * produces, passing their arguments through unchanged. The class keeps no fields, so no state is
 * shared between calls and this layer imposes no order on them. Each call gets its own request
 * instance, and nothing is cached or merged here. Results come back typed per operation, while
 * edits, removals, accept/refuse and leave actions all answer with a plain BaseResult.
 */
package pro.simba.data.source.enter.remote;

import java.util.List;

import pro.simba.data.source.BaseDataSource;
import pro.simba.data.source.enter.IEnterDataSource;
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
import pro.simba.imsdk.request.service.enterservice.AcceptEnterInviteRequest;
import pro.simba.imsdk.request.service.enterservice.AcceptUserJoinRequest;
import pro.simba.imsdk.request.service.enterservice.AddDepartmentRequest;
import pro.simba.imsdk.request.service.enterservice.AddUserToDeptRequest;
import pro.simba.imsdk.request.service.enterservice.ApplyUserJoinEnterRequest;
import pro.simba.imsdk.request.service.enterservice.CanCreateEnterRequest;
import pro.simba.imsdk.request.service.enterservice.CanJoinEnterRequest;
import pro.simba.imsdk.request.service.enterservice.CreateEnterRequest;
import pro.simba.imsdk.request.service.enterservice.DissolveEnterRequest;
import pro.simba.imsdk.request.service.enterservice.DownloadEnterFileRequest;
import pro.simba.imsdk.request.service.enterservice.EditDepartmentRequest;
import pro.simba.imsdk.request.service.enterservice.EditEnterInfoRequest;
import pro.simba.imsdk.request.service.enterservice.EditEnterUserInfoRequest;
import pro.simba.imsdk.request.service.enterservice.GetDepartmentInfoRequest;
import pro.simba.imsdk.request.service.enterservice.GetEnterInfoRequest;
import pro.simba.imsdk.request.service.enterservice.GetEnterPublicInfoRequest;
import pro.simba.imsdk.request.service.enterservice.GetEnterUserInfoRequest;
import pro.simba.imsdk.request.service.enterservice.GetEnterUserInfosRequest;
import pro.simba.imsdk.request.service.enterservice.GetEnterVersionRequest;
import pro.simba.imsdk.request.service.enterservice.GetUserEntersRequest;
import pro.simba.imsdk.request.service.enterservice.InviteUserJoinEnterRequest;
import pro.simba.imsdk.request.service.enterservice.InviteUsersJoinEnterRequest;
import pro.simba.imsdk.request.service.enterservice.LeaveEnterFromEnterRequest;
import pro.simba.imsdk.request.service.enterservice.LeaveEnterFromUserRequest;
import pro.simba.imsdk.request.service.enterservice.RefuseEnterInviteRequest;
import pro.simba.imsdk.request.service.enterservice.RefuseUserJoinRequest;
import pro.simba.imsdk.request.service.enterservice.RemoveDepartmentRequest;
import pro.simba.imsdk.request.service.enterservice.RemoveUserFromDeptRequest;
import pro.simba.imsdk.request.service.enterservice.SetMasterEnterRequest;
import pro.simba.imsdk.request.service.enterservice.TransferDepartmentRequest;
import pro.simba.imsdk.service.EnterSearchParam;
import pro.simba.imsdk.types.EnterInfo;
import pro.simba.imsdk.types.EnterUserInfo;

import rx.Observable;

/**
 * None of these methods touch anything inherited from BaseDataSource, so each result depends only
 * on the arguments and the request class that gets them.
 */
public class EnterRemoteDataSource extends BaseDataSource implements IEnterDataSource {
    /**
     * Full info fetch for one enter by its int id; onGetEnterPublicInfo below uses the same id but
     * goes through a separate request class and result type.
     */
    @Override
    public Observable<EnterInfoResult> onGetEnterInfo(int enterId) {
        return new GetEnterInfoRequest().getEnterInfo(enterId);
    }

    @Override
    public Observable<EnterPublicInfoResult> onGetEnterPublicInfo(int enterId) {
        return new GetEnterPublicInfoRequest().getEnterPublicInfo(enterId);
    }

    /**
     * The caller builds the whole EnterInfo and it is handed to the request as is; only a
     * BaseResult comes back rather than an EnterInfoResult, so this call returns no EnterInfo.
     */
    @Override
    public Observable<BaseResult> onEditEnterInfo(EnterInfo enterInfo) {
        return new EditEnterInfoRequest().editEnterInfo(enterInfo);
    }

    @Override
    public Observable<EnterVersionResult> onGetEnterVersion(int enterId) {
        return new GetEnterVersionRequest().getEnterVersion(enterId);
    }

    @Override
    public Observable<EnterVersionsResult> onGetEnterVersions(List<Long> enterIds) {
        return null;
    }

    /**
     * All four values are positional and the two names are both Strings, so swapping enterName and
     * shortName still compiles and goes to the request unchanged.
     */
    @Override
    public Observable<CreateEnterResult> onCreateEnter(String enterName, String shortName, int industryId, String website) {
        return new CreateEnterRequest().createEnter(enterName, shortName, industryId, website);
    }

    /**
     * Invites one person by mobile and username into enterId under deptId with a position; the
     * batch variant below takes two lists instead and has no position argument.
     */
    @Override
    public Observable<InviteUserJoinEnterResult> onInviteUserJoinEnter(String mobile, String username, int enterId, String deptId, String position) {
        return new InviteUserJoinEnterRequest().inviteUserJoinEnter(mobile, username, enterId, deptId, position);
    }

    @Override
    public Observable<InviteUsersJoinEnterResult> onInviteUsersJoinEnter(List<String> mobiles, List<String> userNames, int enterId, String deptId) {
        return new InviteUsersJoinEnterRequest().inviteUsersJoinEnter(mobiles, userNames, enterId, deptId);
    }

    /**
     * Accepting and refusing an invite share enterId, a user number and invitationCode; refusing
     * adds foreverRefuse and refuseContent. The number is named reqUserNumber here and
     * requestNumber there, but it sits second in both.
     */
    @Override
    public Observable<BaseResult> onAcceptEnterInvite(int enterId, int reqUserNumber, String invitationCode) {
        return new AcceptEnterInviteRequest().acceptEnterInvite(enterId, reqUserNumber, invitationCode);
    }

    @Override
    public Observable<BaseResult> onRefuseEnterInvite(int enterId, int requestNumber, String invitationCode, boolean foreverRefuse, String refuseContent) {
        return new RefuseEnterInviteRequest().refuseEnterInvite(enterId, requestNumber, invitationCode, foreverRefuse, refuseContent);
    }

    @Override
    public Observable<ApplyEnterResult> onApplyUserJoinEnter(int enterId, String applicationContent) {
        return new ApplyUserJoinEnterRequest().applyUserJoinEnter(enterId, applicationContent);
    }

    /**
     * The order here is userNumber, applyCode, enterId, with the enter id last, unlike the invite
     * pair above where it comes first, so argument order cannot be copied between the two pairs.
     */
    @Override
    public Observable<BaseResult> onAcceptUserJoin(int userNumber, String applyCode, int enterId) {
        return new AcceptUserJoinRequest().acceptUserJoin(userNumber, applyCode, enterId);
    }

    @Override
    public Observable<BaseResult> onRefuseUserJoin(int userNumber, String applyCode, int enterId, boolean foreverRefuse, String refuseContent) {
        return new RefuseUserJoinRequest().refuseUserJoin(userNumber, applyCode, enterId, foreverRefuse, refuseContent);
    }

    /**
     * onLeaveEnterFromUser takes only enterId, while onLeaveEnterFromEnter below also names the
     * userNumber; both answer with a BaseResult.
     */
    @Override
    public Observable<BaseResult> onLeaveEnterFromUser(int enterId) {
        return new LeaveEnterFromUserRequest().leaveEnterFromUser(enterId);
    }

    @Override
    public Observable<BaseResult> onLeaveEnterFromEnter(int enterId, int userNumber) {
        return new LeaveEnterFromEnterRequest().leaveEnterFromEnter(enterId, userNumber);
    }

    @Override
    public Observable<BaseResult> onDissolveEnter(int enterId) {
        return new DissolveEnterRequest().dissolveEnter(enterId);
    }

    @Override
    public Observable<SearchEnterResult> onSearchEnter(String searchKey) {
        return null;
    }

    @Override
    public Observable<SearchEnterResult> onAdvancedSearchEnter(String searchKey, EnterSearchParam searchParam) {
        return null;
    }

    /**
     * containChilds is forwarded untouched to GetDepartmentInfoRequest. Department ids are Strings
     * while enter ids are ints, and that split holds for every department parameter in this class.
     */
    @Override
    public Observable<DepartmentInfoResult> onGetDepartmentInfo(int enterId, String deptId, boolean containChilds) {
        return new GetDepartmentInfoRequest().getDepartmentInfo(enterId, deptId, containChilds);
    }

    @Override
    public Observable<DepartmentInfosResult> onGetDepartmentInfos(int enterId, List<String> deptIds) {
        return null;
    }

    /**
     * Add and edit take deptName, sortNo and synopsis in the same order; add keys on parentDeptId
     * and returns an AddDepartmentResult, while edit keys on deptId and returns a BaseResult.
     */
    @Override
    public Observable<AddDepartmentResult> onAddDepartment(int enterId, String parentDeptId, String deptName, int sortNo, String synopsis) {
        return new AddDepartmentRequest().addDepartment(enterId, parentDeptId, deptName, sortNo, synopsis);
    }

    @Override
    public Observable<BaseResult> onEditDepartment(int enterId, String deptId, String deptName, int sortNo, String synopsis) {
        return new EditDepartmentRequest().editDepartment(enterId, deptId, deptName, sortNo, synopsis);
    }

    /**
     * Both department ids are Strings, so mixing up sourceDeptId and targetDeptId is not caught by
     * the compiler; sortNo goes through with them.
     */
    @Override
    public Observable<TransferDepartmentResult> onTransferDepartment(int enterId, String sourceDeptId, String targetDeptId, int sortNo) {
        return new TransferDepartmentRequest().transferDepartment(enterId, sourceDeptId, targetDeptId, sortNo);
    }

    @Override
    public Observable<BaseResult> onRemoveDepartment(int enterId, String deptId) {
        return new RemoveDepartmentRequest().removeDepartment(enterId, deptId);
    }

    /**
     * Add and remove take the same enterId, deptId and list of user numbers; the list goes to the
     * request as given, with no check here for empty or duplicate entries.
     */
    @Override
    public Observable<BaseResult> onAddUserToDept(int enterId, String deptId, List<Integer> userNumbers) {
        return new AddUserToDeptRequest().addUserToDept(enterId, deptId, userNumbers);
    }

    @Override
    public Observable<BaseResult> onRemoveUserFromDept(int enterId, String deptId, List<Integer> userNumbers) {
        return new RemoveUserFromDeptRequest().removeUserFromDept(enterId, deptId, userNumbers);
    }

    /**
     * This call and the two checks below take no arguments; the can-create and can-join checks
     * answer only through a BaseResult.
     */
    @Override
    public Observable<UserEntersResult> onGetUserEnters() {
        return new GetUserEntersRequest().getUserEnters();
    }

    @Override
    public Observable<BaseResult> onCanCreateEnter() {
        return new CanCreateEnterRequest().canCreateEnter();
    }

    @Override
    public Observable<BaseResult> onCanJoinEnter() {
        return new CanJoinEnterRequest().canJoinEnter();
    }

    /**
     * enterId and currentVersion are both ints and are forwarded in this order to
     * DownloadEnterFileRequest.
     */
    @Override
    public Observable<DownloadEnterFileResult> onDownloadEnterFile(int enterId, int currentVersion) {
        return new DownloadEnterFileRequest().downloadEnterFile(enterId, currentVersion);
    }

    @Override
    public Observable<BaseResult> onEditEnterUserInfo(int enterId, EnterUserInfo enterUserInfo) {
        return new EditEnterUserInfoRequest().editEnterUserInfo(enterId, enterUserInfo);
    }

    /**
     * The single and batch user info getters both key on enterId plus user numbers; the batch form
     * forwards its List<Integer> unchanged.
     */
    @Override
    public Observable<EnterUserInfoResult> onGetEnterUserInfo(int enterId, int userNumber) {
        return new GetEnterUserInfoRequest().getEnterUserInfo(enterId, userNumber);
    }

    @Override
    public Observable<EnterUserInfosResult> onGetEnterUserInfos(int enterId, List<Integer> userNumbers) {
        return new GetEnterUserInfosRequest().getEnterUserInfos(enterId, userNumbers);
    }

    /**
     * Takes only an enterId and returns a BaseResult, the same shape as onDissolveEnter and
     * onLeaveEnterFromUser.
     */
    @Override
    public Observable<BaseResult> onSetMasterEnter(int enterId) {
        return new SetMasterEnterRequest().setMasterEnter(enterId);
    }
}
