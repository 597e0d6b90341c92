/*
 * Runs the friend search for a search screen view and reports each outcome back to that view. When
 * the cached current user has no mobile phone, it first refetches the user's profile and stores
 * it. It then goes on to checkKey, whether or not the refetch succeeds. checkKey rejects a key
 * equal to the user's own phone or id, and otherwise sends the search and maps the result code to
 * a view update. Results arrive through rx Subscribers. The constructor registers the presenter
 * with the view, and onDestroy unsubscribes both use cases.
 */
package cn.calnotra.activitys.search;

import cn.calnotra.application.SimbaApplication;
import cn.calnotra.bean.UserInfoBean;
import cn.calnotra.cache.UserCacheManager;
import cn.calnotra.cache.UserImageCacheManager;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.util.ToastUtils;

import pro.simba.data.source.user.mapper.UserDataMapper;
import pro.simba.db.person.bean.UserImageTable;
import pro.simba.domain.interactor.friendgroup.SearchFriend;
import pro.simba.domain.interactor.user.GetUserInfo;
import pro.simba.imsdk.handler.result.SearchFriendResult;
import pro.simba.imsdk.handler.result.UserInfoResult;
import pro.simba.utils.mapper.UserInfoMapper;

import rx.Subscriber;

public class SearchUserPresenter implements SearchContract.Presenter {

    /**
     * getUserInfo is created only when a profile refresh is needed, so it may stay null;
     * searchFriend is created once in the constructor and reused for every search.
     */
    SearchContract.View searchUserView;
    GetUserInfo getUserInfo;
    SearchFriend searchFriend;

    public SearchUserPresenter(SearchContract.View searchUserView) {
        this.searchUserView = searchUserView;
        // Registers this presenter with the view before any search can be started from it.
        this.searchUserView.setPresenter(this);
        searchFriend = new SearchFriend();

    }


    @Override
    public void searchWordKey(final String key, int pageNo, boolean showSearching) {

    }

    @Override
    public void searchWordKey(final String key) {
        // The refresh matters because checkKey compares the key with the user's phone; with no
        // phone cached, a search for one's own number would pass the self-check.
        if (GlobalVarData.getInstance().getCurrentUser() != null && GlobalVarData.getInstance().getCurrentUser().getMobilePhone() == null) {
            getUserInfo = new GetUserInfo();
            getUserInfo.execute(new Subscriber<UserInfoResult>() {
                                    @Override
                                    public void onCompleted() {
                                    }

                                    @Override
                                    public void onError(Throwable e) {

                                        // A failed refresh still goes on to the search, using
                                        // whatever user data is cached.
                                        checkKey(key);
                                    }

                                    @Override
                                    public void onNext(UserInfoResult userInfoResult) {
                                        // On code 200 the fresh profile becomes the current user
                                        // and is written to the avatar cache and the user info
                                        // table, and the cached entry for that user id is cleared;
                                        // any other code keeps the old data.
                                        if (userInfoResult.getResultCode() == 200) {
                                            UserInfoBean userInfoBean = UserDataMapper.transUserInfo(userInfoResult.getResult());
                                            UserImageTable userImageTable = new UserImageTable(userInfoBean.userid, userInfoBean.faceUrl);
                                            UserImageCacheManager.getInstance().saveUserImage(userImageTable);
                                            GlobalVarData.getInstance().setCurrentUser(userInfoBean);
                                            DaoFactory.getInstance().getUserInfoDao().insert(UserInfoMapper.userInfoBean2UserInfoTable(userInfoBean));
                                            UserCacheManager.getInstance().clearByUserid(GlobalVarData.getInstance().getCurrentUserId());
                                        }
                                        // checkKey runs after both outcomes of onNext, so a
                                        // non-200 result never blocks the search.
                                        checkKey(key);
                                    }
                                }
                    , null);
        } else {
            checkKey(key);
        }

    }

    private void checkKey(final String key) {
        // Self-check: the key is rejected when it equals the user's phone, if one is set, or the
        // user id as text; for example, user id 1024 matches the key "1024". With no current user,
        // the check is skipped and the search goes ahead.
        if (GlobalVarData.getInstance().getCurrentUser() != null && ((GlobalVarData.getInstance().getCurrentUser().getMobilePhone() != null && GlobalVarData.getInstance().getCurrentUser().getMobilePhone().equals(key)) || (GlobalVarData.getInstance().getCurrentUser().userid + "").equals(key))) {
            // Shows a toast and restores the normal layout without sending any request.
            ToastUtils.displayInMid(SimbaApplication.mContext, "不能添加自己为好友");
            searchUserView.showNormalLayout();
        } else {
            searchFriend.execute(new Subscriber<SearchFriendResult>() {
                                     @Override
                                     public void onCompleted() {
                                     }

                                     @Override
                                     public void onError(Throwable e) {
                                         // A failed request shows the empty-result layout with the
                                         // generic no-result text.
                                         searchUserView.showEmptyResultLayout("暂无结果");
                                     }

                                     @Override
                                     public void onNext(SearchFriendResult searchFriendResult) {
                                         // Code 200 passes the whole result and the key to the
                                         // view; code 2002 shows the network message; any other
                                         // code shows the generic no-result text.
                                         if (searchFriendResult.getResultCode() == 200) {
                                             searchUserView.dealResponse(searchFriendResult, key);
                                         } else if (searchFriendResult.getResultCode() == 2002) {//网络已断开连接
                                             searchUserView.showEmptyResultLayout("网络已断开，请检查网络");
                                         } else {
                                             searchUserView.showEmptyResultLayout("暂无结果");
                                         }
                                     }
                                 }
                    , SearchFriend.Params.toParams(key));
        }
    }

    @Override
    public void cancelRequest() {
        searchUserView.showNormalLayout();
    }

    @Override
    public void onDestroy() {
        // getUserInfo stays null unless a profile refresh was started, hence the null check.
        if (searchFriend != null) {
            searchFriend.unsubscribe();
        }
        if (getUserInfo != null) {
            getUserInfo.unsubscribe();
        }
    }
}
