package pro.simba.domain.repository;

import pro.simba.imsdk.handler.result.ApplyFriendResult;
import pro.simba.imsdk.handler.result.BaseResult;
import pro.simba.imsdk.handler.result.FriendsResult;
import pro.simba.imsdk.handler.result.SearchFriendResult;

import rx.Observable;

/**
 * Declares friend-list, search, apply, accept, refuse, remove and alias operations returning
 * RxJava 1 Observables. Every user number passed is a long.
 */
public interface FriendGroupRepository {
    Observable<FriendsResult> getFriendGroup();

    Observable<SearchFriendResult> searchFriend(String keywords);

    Observable<ApplyFriendResult> applyForFriend(long targetUserNumber, String reason, long sequence);

    /**
     * The type argument is a short here and in removeFriend, but acceptUserApplyFriend takes
     * friendType as a long.
     */
    Observable<BaseResult> refuseUserApplyFriend(String result, long applyUserNumber, short type, String reason);

    Observable<BaseResult> acceptUserApplyFriend(String result, long applyUserNumber, long friendType);

    Observable<BaseResult> removeFriend(long targetUserNumber, short type);

    Observable<BaseResult> editFriendAlias(long targetUserNumber, String alias);
}
