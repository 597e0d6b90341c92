/*
 * Implements the friend repository by passing each call to one friend-group data source fixed at
 * construction, either built by FriendGroupDataStoreFactory or supplied by the caller. Each method
 * returns the source's Observable as it is; the only change made is narrowing long friend user ids
 * and friend-group ids to int, while strings and short flags go through unchanged.
 */
package pro.simba.data.repository;

import pro.simba.data.source.friendgroup.FriendGroupDataStoreFactory;
import pro.simba.data.source.friendgroup.IFriendgroupDataSource;
import pro.simba.domain.repository.FriendGroupRepository;
import pro.simba.imsdk.handler.result.ApplyFriendResult;
import pro.simba.imsdk.handler.result.BaseResult;
import pro.simba.imsdk.handler.result.FriendsResult;
import pro.simba.imsdk.handler.result.SearchFriendResult;

import rx.Observable;

public class FriendGroupDataRepository implements FriendGroupRepository {

    /**
     * Final and assigned once per instance; a null source passed to the second constructor makes
     * every method throw NullPointerException.
     */
    private final IFriendgroupDataSource friendgroupDataSource;

    public FriendGroupDataRepository()
    {
        friendgroupDataSource = FriendGroupDataStoreFactory.createFriendGroupDataSource();
    }

    public FriendGroupDataRepository(IFriendgroupDataSource friendgroupDataSource)
    {
        this.friendgroupDataSource = friendgroupDataSource;
    }

    @Override
    public Observable<FriendsResult> getFriendGroup()
    {
        return friendgroupDataSource.getFriendGroup();
    }

    @Override
    public Observable<BaseResult> editFriendAlias(long fuid, String alias)
    {
        // (int) fuid keeps only the low 32 bits, so an id of 4294967297L would reach the source as
        // 1; ids must fit in int to arrive intact.
        return friendgroupDataSource.editFriendAlias((int) fuid, alias);
    }

    @Override
    public Observable<ApplyFriendResult> applyForFriend(long fuid,
                                                        String applicationContent,
                                                        long friendGroupId)
    {
        // Both fuid and friendGroupId are narrowed the same way; applicationContent is forwarded
        // unchanged.
        return friendgroupDataSource.applyForFriend((int) fuid, applicationContent, (int) friendGroupId);
    }

    @Override
    public Observable<BaseResult> acceptUserApplyFriend(String applyCode, long fuid, long friendGroupId)
    {
        return friendgroupDataSource.acceptUserApplyFriend(applyCode, (int) fuid, (int) friendGroupId);
    }

    @Override
    public Observable<BaseResult> refuseUserApplyFriend(String applyCode,
                                                        long fuid,
                                                        short refuseAllApply,
                                                        String refuseReason)
    {
        // refuseAllApply stays a short and is forwarded without interpretation; only fuid is
        // narrowed.
        return friendgroupDataSource.refuseUserApplyFriend(applyCode, (int) fuid, refuseAllApply, refuseReason);
    }

    @Override
    public Observable<BaseResult> removeFriend(long fuid, short isUnFriend)
    {
        // isUnFriend is likewise forwarded as a short with no check of its value.
        return friendgroupDataSource.removeFriend((int) fuid, isUnFriend);
    }

    @Override
    public Observable<SearchFriendResult> searchFriend(String searchKey)
    {
        return friendgroupDataSource.searchFriend(searchKey);
    }
}
