/*
 * Callbacks for friend replies: listing, applying, accepting or refusing, removing, aliasing,
 * searching, and managing friend groups.
 */
package pro.simba.imsdk.handler;

import pro.simba.imsdk.handler.result.AddFriendGroupResult;
import pro.simba.imsdk.handler.result.ApplyFriendResult;
import pro.simba.imsdk.handler.result.BaseResult;
import pro.simba.imsdk.handler.result.FriendsResult;
import pro.simba.imsdk.handler.result.SearchFriendResult;

public interface IFriendServiceHandler {
    void onGetFriends(int code, FriendsResult result);

    /**
     * Unlike onGetFriends, this reply carries only BaseResult.
     */
    void onGetUnFriends(int code, BaseResult result);

    void onApplyForFriend(int code, ApplyFriendResult result);

    void onAcceptUserApplyFriend(int code, BaseResult result);

    void onRefuseUserApplyFriend(int code, BaseResult result);

    void onRemoveFriend(int code, BaseResult result);

    void onEditFriendAlias(int code, BaseResult result);

    /**
     * Plain and advanced friend search share SearchFriendResult.
     */
    void onSearchFriend(int code,SearchFriendResult result);

    void onAdvancedSearchFriend(int code,SearchFriendResult result);

    /**
     * Among the friend-group operations only adding returns its own type; remove, edit, sort and
     * transfer use BaseResult.
     */
    void onAddFriendGroup(int code,AddFriendGroupResult result);

    void onRemoveFriendGroup(int code,BaseResult result);

    void onEditFriendGroup(int code,BaseResult result);

    void onSortFriendGroup(int code,BaseResult result);

    void onTransferFriendToGroup(int code,BaseResult result);

    /**
     * The friendship check replies with BaseResult, so no dedicated payload comes back.
     */
    void onIsFriend(int code,BaseResult result);
}
