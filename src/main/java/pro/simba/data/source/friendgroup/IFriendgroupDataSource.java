/*
 * Declares the friend operations as Observables: applying, accepting or refusing an apply by
 * applyCode and userNumber, renaming, removing, listing and searching friends. Write actions
 * return BaseResult, and the rest return typed results.
 */
package pro.simba.data.source.friendgroup;

import pro.simba.imsdk.handler.result.ApplyFriendResult;
import pro.simba.imsdk.handler.result.BaseResult;
import pro.simba.imsdk.handler.result.FriendsResult;
import pro.simba.imsdk.handler.result.SearchFriendResult;

import rx.Observable;

public interface IFriendgroupDataSource {
     /**
      * Accepting takes a friendGroupId, as applyForFriend does; refusing below takes a short
      * refuseType and refuseContent instead.
      */
     Observable<BaseResult> acceptUserApplyFriend(String applyCode, int userNumber, int friendGroupId);

    /**
     * 请求添加好友
     * @param userNumber
     * @param applicationContent
     * @param friendGroupId
     * @return
     */
     Observable<ApplyFriendResult> applyForFriend(int userNumber, String applicationContent, int friendGroupId);

    /**
     * 修改好友别名
     * @param userNumber
     * @param alias
     * @return
     */
     Observable<BaseResult> editFriendAlias(int userNumber, String alias);

    /**
     * 获取好友列表
     * @return
     */
     Observable<FriendsResult> getFriendGroup();

     Observable<BaseResult> refuseUserApplyFriend(String applyCode, int userNumber, short refuseType, String refuseContent);

     /**
      * deleteMsg is a short rather than a boolean, so callers pass a numeric value.
      */
     Observable<BaseResult> removeFriend(int userNumber, short deleteMsg);

     Observable<SearchFriendResult> searchFriend(String searchKey);
}
