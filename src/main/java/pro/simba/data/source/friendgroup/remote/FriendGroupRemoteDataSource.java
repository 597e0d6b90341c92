/*
 * Remote friend-group data source: each method builds a new SDK request object and returns that
 * request's Observable. getFriendGroup sends the friend-list version saved in shared preferences
 * for the current user. Of these methods, only removeFriend changes local state. On a success code
 * it deletes the friend from the database, reloads the friend cache from the database and posts a
 * sticky event, all before passing the result downstream. The instance is shared through
 * getInstance.
 */
package pro.simba.data.source.friendgroup.remote;

import cn.calnotra.activitys.event.FriendGroupEvent;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.data.FriendGroupData;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.util.SharePrefs;

import org.greenrobot.eventbus.EventBus;

import pro.simba.data.source.BaseDataSource;
import pro.simba.data.source.friendgroup.IFriendgroupDataSource;
import pro.simba.imsdk.handler.result.ApplyFriendResult;
import pro.simba.imsdk.handler.result.BaseResult;
import pro.simba.imsdk.handler.result.FriendsResult;
import pro.simba.imsdk.handler.result.SearchFriendResult;
import pro.simba.imsdk.request.service.friendservice.AcceptUserApplyFriendRequest;
import pro.simba.imsdk.request.service.friendservice.ApplyForFriendRequest;
import pro.simba.imsdk.request.service.friendservice.EditFriendAliasRequest;
import pro.simba.imsdk.request.service.friendservice.GetFriendsRequest;
import pro.simba.imsdk.request.service.friendservice.RefuseUserApplyFriendRequest;
import pro.simba.imsdk.request.service.friendservice.RemoveFriendRequest;
import pro.simba.imsdk.request.service.friendservice.SearchFriendRequest;

import rx.Observable;
import rx.Subscriber;

public class FriendGroupRemoteDataSource extends BaseDataSource implements IFriendgroupDataSource {
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static FriendGroupRemoteDataSource instance = null;

    public static FriendGroupRemoteDataSource getInstance() {
        if (instance == null) {
            instance = new FriendGroupRemoteDataSource();
        }
        return instance;
    }

    @Override
    public Observable<FriendsResult> getFriendGroup() {
        // The key combines the current user id string with "_friendgroupVersion", so "12345" reads
        // "12345_friendgroupVersion", with 0 passed as the default.
        int currentVersion = SharePrefs.get(SimbaApplication.mContext, GlobalVarData.getInstance().getCurrentSimbaIdStr() + "_friendgroupVersion", 0);
        return new GetFriendsRequest().getFriends(currentVersion);
    }

    @Override
    public Observable<BaseResult> editFriendAlias(int userNumber, String friendAlias) {
        // Arguments go straight to the request, with no database or cache update, unlike
        // removeFriend.
        return new EditFriendAliasRequest().editFriendAlias(userNumber, friendAlias);
    }

    @Override
    public Observable<ApplyFriendResult> applyForFriend(int userNumber, String applicationContent, int friendGroupId) {
        return new ApplyForFriendRequest().applyForFriend(userNumber, applicationContent, friendGroupId);
    }

    @Override
    public Observable<BaseResult> acceptUserApplyFriend(String applyCode, int userNumber, int friendGroupId) {
        return new AcceptUserApplyFriendRequest().acceptUserApplyFriend(applyCode, userNumber, friendGroupId);
    }

    @Override
    public Observable<BaseResult> refuseUserApplyFriend(String applyCode, int userNumber, short foreverRefuse, String refuseContent) {
        return new RefuseUserApplyFriendRequest().refuseUserApplyFriend(applyCode, userNumber, foreverRefuse, refuseContent);
    }

    @Override
    public Observable<BaseResult> removeFriend(final int userNumber, short isUnFriend) {
        return new RemoveFriendRequest().removeFriend(userNumber, isUnFriend).compose(new Observable.Transformer<BaseResult, BaseResult>() {
            @Override
            public Observable<BaseResult> call(Observable<BaseResult> baseResultObservable) {
                // lift wraps the downstream subscriber so each result can trigger local cleanup
                // before it is forwarded.
                return baseResultObservable.lift(new Observable.Operator<BaseResult, BaseResult>() {
                    @Override
                    public Subscriber<? super BaseResult> call(final Subscriber<? super BaseResult> subscriber) {
                        return new Subscriber<BaseResult>() {
                            @Override
                            public void onCompleted() {
                                subscriber.onCompleted();
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Errors pass through without touching the database or cache.
                                subscriber.onError(e);
                            }

                            @Override
                            public void onNext(BaseResult baseResult) {
                                // Only result code 200 clears local data; other codes leave it
                                // untouched. The cache reload must come after the delete, or it
                                // would still contain the removed friend. A sticky post keeps the
                                // event for subscribers that register later.
                                if(baseResult.getResultCode() == 200){
                                    //删除数据库好友的信息
                                    DaoFactory.getInstance().getFriendDao().delete(userNumber);
                                    //重新加载好友缓存
                                    FriendGroupData.getInstance().initFriendDataByDB();
                                    //通知好友缓存同步
                                    EventBus.getDefault().postSticky(new FriendGroupEvent());
                                }
                                // The result is forwarded whatever its code, after the local
                                // cleanup. Downstream subscribers that see 200 therefore find the
                                // cache already reloaded.
                                subscriber.onNext(baseResult);
                            }
                        };
                    }
                });
            }
        });
    }

    @Override
    public Observable<SearchFriendResult> searchFriend(String searchKey) {
        // The search key is sent exactly as given, with no trimming or local lookup.
        return new SearchFriendRequest().searchFriend(searchKey);
    }
}
