package pro.simba.domain.repository;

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

/**
 * Declares enter operations as methods returning RxJava 1 Observables. They cover creating and
 * dissolving enters, invitations and join requests with their accept and refuse replies, member
 * and department management, version queries, search and file download. Where a single enter is
 * addressed, it is by a long enterNumber. User identifiers appear as String in some methods and as
 * Long lists in others, so callers convert between the two forms.
 */
public interface EnterRepository {
    Observable<CreateEnterResult> createEnter(final String enterName, final String enterAvatar, final int enterType, final String enterSynopsis);

    Observable<BaseResult> dissolveEnter(final long enterNumber);

    /**
     * Takes invitee and inviter numbers as String plus a clientSequence, while the batch form
     * below takes parallel String lists and no clientSequence.
     */
    Observable<InviteUserJoinEnterResult> inviteUserJoinEnter(String inviteeNumber, String inviterNumber,long EnterNumber,  String reason, String clientSequence);

    Observable<InviteUsersJoinEnterResult> inviteUsersJoinEnter(List<String> inviteeNumber, List<String> inviterNumber,long EnterNumber, String Reason);

    Observable<ApplyEnterResult> applyUserJoinEnter(final long enterNumber, final String reason);

    /**
     * acceptUserJoin and refuseUserJoin identify the request by both a String userNumber and a
     * long applyNumber. The refuse form adds a removeMeet flag and a reason.
     */
    Observable<BaseResult> acceptUserJoin(final long enterNumber, final String userNumber, final long applyNumber);

    Observable<BaseResult> refuseUserJoin(final long enterNumber, final String userNumber, final long applyNumber, final boolean removeMeet, final String reason);

    /**
     * acceptEnterInvite and refuseEnterInvite identify the invitation by an int inviteType and a
     * String inviterNumber, with no invite id.
     */
    Observable<BaseResult> acceptEnterInvite(final long enterNumber, final int inviteType, final String inviterNumber);

    Observable<BaseResult> refuseEnterInvite(final long enterNumber, final int inviteType, final String inviterNumber, final boolean removeMeet, final String reason);

    Observable<BaseResult> canCreateEnter();

    Observable<BaseResult> canJoinEnter();

    Observable<UserEntersResult> getUserEnters();

    Observable<EnterInfoResult> getEnterInfo(final long enterNumber);

    Observable<EnterPublicInfoResult> getEnterPublicInfo(final long enterNumber);

    /**
     * Here departmentId is a long, while every department method from addDepartment on takes it as
     * a String.
     */
    Observable<EnterUserInfoResult> getEnterUserInfo(long enterNumber, long departmentId);

    /**
     * User numbers are a List<Long> here, as in addUserToDept and removeUserFromDept.
     */
    Observable<EnterUserInfosResult> getEnterUserInfos(long enterNumber, List<Long> userNumbers);

    /**
     * Takes no enterNumber, unlike editEnterUserInfo, which takes the number separately.
     */
    Observable<BaseResult> editEnterInfo(EnterInfo info);

    Observable<BaseResult> editEnterUserInfo(long enterNumber, EnterUserInfo info);

    Observable<AddDepartmentResult> addDepartment(long enterNumber, String departmentId, String name, int type, String conversationId);

    Observable<DepartmentInfosResult> getDepartmentInfos(long enterNumber, List<String> departmentIds);

    Observable<DepartmentInfoResult> getDepartmentInfo(long enterNumber, String departmentId, boolean isWithChildren);

    Observable<BaseResult> addUserToDept(long enterNumber, String departmentId, List<Long> userNumbers);

    Observable<BaseResult> removeDepartment(long enterNumber, String departmentId);

    Observable<BaseResult> editDepartment(long enterNumber, String departmentId, String departmentName, int departmentType, String departmentConversationId);

    Observable<BaseResult> removeUserFromDept(long enterNumber, String targetDepartmentId, List<Long> memberIds);

    Observable<TransferDepartmentResult> transferDepartment(long enterNumber, String sourceDepartmentId, String targetDepartmentId, int type);

    /**
     * getEnterVersions batches over a List<Long> of enter numbers, while getEnterVersion takes
     * one.
     */
    Observable<EnterVersionsResult> getEnterVersions(List<Long> enterIds);

    Observable<EnterVersionResult> getEnterVersion(long enterNumber);

    Observable<BaseResult> leaveEnterFromUser(long enterNumber);

    /**
     * Takes two enter numbers, the second being targetEnterNumber, whereas leaveEnterFromUser
     * takes one.
     */
    Observable<BaseResult> leaveEnterFromEnter(long enterNumber, long targetEnterNumber);

    Observable<BaseResult> setMasterEnter(long enterNumber);

    Observable<SearchEnterResult> searchEnter(String keywords);

    /**
     * Same as searchEnter plus an EnterSearchParam; both return SearchEnterResult.
     */
    Observable<SearchEnterResult> advancedSearchEnter(String keywords, EnterSearchParam param);

    Observable<DownloadEnterFileResult> downloadEnterFile(long enterNumber, int fileId);
}
