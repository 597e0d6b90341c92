/*
 * Implements the enterprise repository contract by forwarding each call to one data source chosen
 * at construction, either the one EnterDataStoreFactory builds or one handed in. No method adds
 * state, caching or threading: each returns the data source's Observable unchanged, so
 * subscription, results and errors all come from that source. The only work done here is type
 * adaptation. Long enterprise and user numbers are narrowed to int, and lists of long user numbers
 * are copied into new lists of Integer before the call. Objects, strings, booleans and int
 * arguments pass through untouched.
 */
package pro.simba.data.repository;

import java.util.ArrayList;
import java.util.List;

import pro.simba.data.source.enter.EnterDataStoreFactory;
import pro.simba.data.source.enter.IEnterDataSource;
import pro.simba.domain.repository.EnterRepository;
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

public class EnterDataRepository implements EnterRepository {

    /**
     * Set once in a constructor and never replaced, so every call on one instance goes to the same
     * source; nothing here checks it for null, so a null source makes each method throw
     * NullPointerException when it is called.
     */
    private final IEnterDataSource enterDataSource;

    /**
     * Leaves the choice of implementation to EnterDataStoreFactory.
     */
    public EnterDataRepository()
    {
        enterDataSource = EnterDataStoreFactory.createEnterDataSource();
    }

    /**
     * Stores the given source as is, which lets a caller supply its own implementation of the data
     * source interface.
     */
    public EnterDataRepository(IEnterDataSource enterDataSource)
    {
        this.enterDataSource = enterDataSource;
    }

    @Override
    public Observable<EnterInfoResult> getEnterInfo(long enterNumber)
    {
        // The cast keeps only the low 32 bits of the long, so an enterprise number must fit in int
        // to arrive unchanged: 2147483648L becomes -2147483648 and 4294967296L becomes 0. The same
        // narrowing applies to every enterNumber, userNumber and operateUserNumber cast below.
        return enterDataSource.onGetEnterInfo((int) enterNumber);
    }

    @Override
    public Observable<EnterPublicInfoResult> getEnterPublicInfo(long enterNumber)
    {
        return enterDataSource.onGetEnterPublicInfo((int) enterNumber);
    }

    @Override
    public Observable<BaseResult> editEnterInfo(EnterInfo enterInfo)
    {
        // The EnterInfo object is passed on without conversion; only numeric arguments are ever
        // adapted in this class.
        return enterDataSource.onEditEnterInfo(enterInfo);
    }

    @Override
    public Observable<EnterVersionResult> getEnterVersion(long enterNumber)
    {
        return enterDataSource.onGetEnterVersion((int) enterNumber);
    }

    @Override
    public Observable<EnterVersionsResult> getEnterVersions(List<Long> enterNumbers)
    {
        // Unlike the user lists further down, this list of long enterprise numbers is passed on as
        // the same list, with no narrowing and no null check.
        return enterDataSource.onGetEnterVersions(enterNumbers);
    }

    @Override
    public Observable<CreateEnterResult> createEnter(String enterName, String enterShortName, int industryId, String website)
    {
        return enterDataSource.onCreateEnter(enterName, enterShortName, industryId, website);
    }

    @Override
    public Observable<InviteUserJoinEnterResult> inviteUserJoinEnter(String mobile,
                                                                     String username,
                                                                     long enterNumber,
                                                                     String departmentId,
                                                                     String position)
    {
        // Only enterNumber is narrowed; mobile, username, departmentId and position reach the
        // source exactly as given and in the same order.
        return enterDataSource.onInviteUserJoinEnter(mobile, username, (int) enterNumber, departmentId, position);
    }

    @Override
    public Observable<InviteUsersJoinEnterResult> inviteUsersJoinEnter(List<String> mobiles,
                                                                       List<String> usernames,
                                                                       long enterNumber,
                                                                       String departmentId)
    {
        // Both string lists are handed over as the same objects, without conversion; only
        // enterNumber is narrowed.
        return enterDataSource.onInviteUsersJoinEnter(mobiles, usernames, (int) enterNumber, departmentId);
    }

    @Override
    public Observable<BaseResult> acceptEnterInvite(long enterNumber,
                                                    int operateUserNumber,
                                                    String inviteToken)
    {
        // operateUserNumber is already an int here, whereas the join-request methods below take it
        // as long and narrow it.
        return enterDataSource.onAcceptEnterInvite((int) enterNumber, operateUserNumber, inviteToken);
    }

    @Override
    public Observable<BaseResult> refuseEnterInvite(long enterNumber,
                                                    int operateUserNumber,
                                                    String inviteToken,
                                                    boolean refuseAllInvite,
                                                    String refuseReason)
    {
        return enterDataSource.onRefuseEnterInvite((int) enterNumber, operateUserNumber, inviteToken, refuseAllInvite, refuseReason);
    }

    @Override
    public Observable<ApplyEnterResult> applyUserJoinEnter(long enterNumber, String applyReason)
    {
        return enterDataSource.onApplyUserJoinEnter((int) enterNumber, applyReason);
    }

    @Override
    public Observable<BaseResult> acceptUserJoin(long operateUserNumber, String applyToken, long enterNumber)
    {
        // Arguments keep the repository's order of operator, token, enterprise, and both numbers
        // are narrowed the same way as enterNumber above.
        return enterDataSource.onAcceptUserJoin((int) operateUserNumber, applyToken, (int) enterNumber);
    }

    @Override
    public Observable<BaseResult> refuseUserJoin(long operateUserNumber,
                                                 String applyToken,
                                                 long enterNumber,
                                                 boolean refuseAllReq,
                                                 String refuseReason)
    {
        return enterDataSource.onRefuseUserJoin((int) operateUserNumber, applyToken, (int) enterNumber, refuseAllReq, refuseReason);
    }

    @Override
    public Observable<BaseResult> leaveEnterFromUser(long enterNumber)
    {
        return enterDataSource.onLeaveEnterFromUser((int) enterNumber);
    }

    @Override
    public Observable<BaseResult> leaveEnterFromEnter(long enterNumber, long userNumber)
    {
        // Both the enterprise and the user number are narrowed, so each must lie within int range
        // to arrive unchanged.
        return enterDataSource.onLeaveEnterFromEnter((int) enterNumber, (int) userNumber);
    }

    @Override
    public Observable<BaseResult> dissolveEnter(long enterNumber)
    {
        return enterDataSource.onDissolveEnter((int) enterNumber);
    }

    @Override
    public Observable<SearchEnterResult> searchEnter(String keyword)
    {
        return enterDataSource.onSearchEnter(keyword);
    }

    @Override
    public Observable<SearchEnterResult> advancedSearchEnter(String searchKey, EnterSearchParam enterSearchParam)
    {
        return enterDataSource.onAdvancedSearchEnter(searchKey, enterSearchParam);
    }

    @Override
    public Observable<DepartmentInfoResult> getDepartmentInfo(long enterNumber, String departmentId, boolean containChilds)
    {
        // containChilds is forwarded as given; only the enterprise number is narrowed.
        return enterDataSource.onGetDepartmentInfo((int) enterNumber, departmentId, containChilds);
    }

    @Override
    public Observable<DepartmentInfosResult> getDepartmentInfos(long enterNumber, List<String> departmentIds)
    {
        return enterDataSource.onGetDepartmentInfos((int) enterNumber, departmentIds);
    }

    @Override
    public Observable<AddDepartmentResult> addDepartment(long enterNumber,
                                                         String parentDepartmentId,
                                                         String departmentName,
                                                         int departmentSort,
                                                         String departmentRemarks)
    {
        return enterDataSource.onAddDepartment((int) enterNumber, parentDepartmentId, departmentName, departmentSort, departmentRemarks);
    }

    @Override
    public Observable<BaseResult> editDepartment(long enterNumber,
                                                 String departmentId,
                                                 String departmentName,
                                                 int departmentSort,
                                                 String departmentRemarks)
    {
        return enterDataSource.onEditDepartment((int) enterNumber, departmentId, departmentName, departmentSort, departmentRemarks);
    }

    @Override
    public Observable<TransferDepartmentResult> transferDepartment(long enterNumber,
                                                                   String sourceDepartmentId,
                                                                   String targetDepartmentId,
                                                                   int departmentSort)
    {
        return enterDataSource.onTransferDepartment((int) enterNumber, sourceDepartmentId, targetDepartmentId, departmentSort);
    }

    @Override
    public Observable<BaseResult> removeDepartment(long enterNumber, String departmentId)
    {
        return enterDataSource.onRemoveDepartment((int) enterNumber, departmentId);
    }

    @Override
    public Observable<BaseResult> addUserToDept(long enterNumber, String departmentId, List<Long> userNumbers)
    {
        // Builds a fresh list of Integer so the data source always receives a non-null list: a
        // null or empty userNumbers yields an empty list, and [5L, 7L] yields [5, 7].
        List<Integer> userIds = new ArrayList<>();

        // Only the null test changes behaviour here; an empty list would leave userIds empty
        // either way because the loop would not run.
        if (userNumbers != null && userNumbers.size() >0 )
        {
            // Each element is unboxed from Long, so a null element throws NullPointerException
            // before the data source is called; each value is then narrowed like enterNumber.
            for (long userId : userNumbers)
            {
                userIds.add((int) userId);
            }
        }

        return enterDataSource.onAddUserToDept((int) enterNumber, departmentId, userIds);
    }

    @Override
    public Observable<BaseResult> removeUserFromDept(long enterNumber, String departmentId, List<Long> userNumbers)
    {
        // Same conversion as in addUserToDept: null or empty input gives an empty list, otherwise
        // each number is unboxed and narrowed in order, so duplicates and their order are kept.
        List<Integer> userIds = new ArrayList<>();

        if (userNumbers != null && userNumbers.size() >0 )
        {
            for (long userId : userNumbers)
            {
                userIds.add((int) userId);
            }
        }

        return enterDataSource.onRemoveUserFromDept((int) enterNumber, departmentId, userIds);
    }

    @Override
    public Observable<UserEntersResult> getUserEnters()
    {
        // No parameters are passed, so the result depends only on the data source.
        return enterDataSource.onGetUserEnters();
    }

    @Override
    public Observable<BaseResult> canCreateEnter()
    {
        // Like canCreateEnter and canJoinEnter alike, this takes no arguments and returns whatever
        // BaseResult the source produces.
        return enterDataSource.onCanCreateEnter();
    }

    @Override
    public Observable<BaseResult> canJoinEnter()
    {
        return enterDataSource.onCanJoinEnter();
    }

    @Override
    public Observable<DownloadEnterFileResult> downloadEnterFile(long enterNumber, int currentVersion)
    {
        // currentVersion is already an int and passes through; only the enterprise number is
        // narrowed.
        return enterDataSource.onDownloadEnterFile((int) enterNumber, currentVersion);
    }

    @Override
    public Observable<BaseResult> editEnterUserInfo(long enterNumber, EnterUserInfo enterUserInfo)
    {
        // The EnterUserInfo object goes through untouched next to the narrowed enterprise number.
        return enterDataSource.onEditEnterUserInfo((int) enterNumber, enterUserInfo);
    }

    @Override
    public Observable<EnterUserInfoResult> getEnterUserInfo(long enterNumber, long userNumber)
    {
        return enterDataSource.onGetEnterUserInfo((int) enterNumber, (int) userNumber);
    }

    @Override
    public Observable<EnterUserInfosResult> getEnterUserInfos(long enterNumber, List<Long> userNumbers)
    {
        // Converted exactly as in addUserToDept, so a null userNumbers still produces a request
        // with an empty list rather than a null one.
        List<Integer> userIds = new ArrayList<>();

        if (userNumbers != null && userNumbers.size() >0 )
        {
            for (long userId : userNumbers)
            {
                userIds.add((int) userId);
            }
        }

        return enterDataSource.onGetEnterUserInfos((int) enterNumber, userIds);
    }

    @Override
    public Observable<BaseResult> setMasterEnter(long enterNumber)
    {
        // Narrowed like the other enterprise numbers; the BaseResult comes straight from the
        // source.
        return enterDataSource.onSetMasterEnter((int) enterNumber);
    }
}
