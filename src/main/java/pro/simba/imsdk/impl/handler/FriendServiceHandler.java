/*
 * Passes each friend and friend-group result to ResultHelper under its request id, adding no state
 * and no checks. The JSON conversion, the logging and the split between success and error all
 * happen there.
 */
package pro.simba.imsdk.impl.handler;

import pro.simba.imsdk.handler.IFriendServiceHandler;
import pro.simba.imsdk.handler.result.AddFriendGroupResult;
import pro.simba.imsdk.handler.result.ApplyFriendResult;
import pro.simba.imsdk.handler.result.BaseResult;
import pro.simba.imsdk.handler.result.FriendsResult;
import pro.simba.imsdk.handler.result.SearchFriendResult;
import pro.simba.imsdk.impl.ResultHelper;

public class FriendServiceHandler implements IFriendServiceHandler {
    @Override
    public void onGetFriends(int reqid, FriendsResult friendsResult) {
        ResultHelper.onNofity(reqid, friendsResult);
    }

    /**
     * The parameter is named friendsResult but is an ApplyFriendResult, not the FriendsResult that
     * onGetFriends receives.
     */
    @Override
    public void onApplyForFriend(int reqid, ApplyFriendResult friendsResult) {
        ResultHelper.onNofity(reqid, friendsResult);

    }

    @Override
    public void onAcceptUserApplyFriend(int reqid, BaseResult baseResult) {
        ResultHelper.onNofity(reqid, baseResult);

    }

    @Override
    public void onRefuseUserApplyFriend(int reqid, BaseResult baseResult) {
        ResultHelper.onNofity(reqid, baseResult);

    }

    /**
     * Declared as a BaseResult, so its outcome reaches the callback as the result code and
     * message. A code other than 200 goes through printErrorLog.
     */
    @Override
    public void onIsFriend(int reqid, BaseResult baseResult) {
        ResultHelper.onNofity(reqid, baseResult);

    }

    @Override
    public void onRemoveFriend(int reqid, BaseResult baseResult) {
        ResultHelper.onNofity(reqid, baseResult);

    }

    @Override
    public void onEditFriendAlias(int reqid, BaseResult baseResult) {
        ResultHelper.onNofity(reqid, baseResult);

    }

    /**
     * Plain and advanced friend search share SearchFriendResult, so their JSON has the same shape.
     */
    @Override
    public void onSearchFriend(int reqid, SearchFriendResult searchFriendResult) {
        ResultHelper.onNofity(reqid, searchFriendResult);

    }

    @Override
    public void onAdvancedSearchFriend(int reqid, SearchFriendResult searchFriendResult) {
        ResultHelper.onNofity(reqid, searchFriendResult);

    }

    /**
     * Only adding a group has its own result type. Editing, removing, sorting and transferring
     * below all receive a BaseResult.
     */
    @Override
    public void onAddFriendGroup(int reqid, AddFriendGroupResult addFriendGroupResult) {
        ResultHelper.onNofity(reqid, addFriendGroupResult);

    }

    @Override
    public void onEditFriendGroup(int reqid, BaseResult baseResult) {
        ResultHelper.onNofity(reqid, baseResult);

    }

    @Override
    public void onRemoveFriendGroup(int reqid, BaseResult baseResult) {
        ResultHelper.onNofity(reqid, baseResult);

    }

    /**
     * The sort outcome is reported only through the code and message; the new order is not part of
     * the declared type.
     */
    @Override
    public void onSortFriendGroup(int reqid, BaseResult baseResult) {
        ResultHelper.onNofity(reqid, baseResult);

    }

    @Override
    public void onTransferFriendToGroup(int reqid, BaseResult baseResult) {
        ResultHelper.onNofity(reqid, baseResult);

    }

    /**
     * Declared with BaseResult. Because Gson serialises the runtime class, a subclass passed in
     * still has its own fields written.
     */
    @Override
    public void onGetUnFriends(int reqid, BaseResult baseResult) {
        ResultHelper.onNofity(reqid, baseResult);

    }
}
