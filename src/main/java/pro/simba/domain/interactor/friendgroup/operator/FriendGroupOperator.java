/*
 * Sits in an RxJava lift chain after the friend-list fetch. Each FriendsResult is passed on to the
 * downstream subscriber, and a successful one (code 200) is first used to refresh the local friend
 * data. That refresh clears the in-memory friend cache, saves avatar URLs to the user image cache,
 * and queues a greenDAO transaction. The transaction rewrites the user and friend tables and
 * stores the list version. A sticky FriendGroupEvent follows once the transaction ends, so the
 * database write can finish after downstream already has the result.
 */
package pro.simba.domain.interactor.friendgroup.operator;

import cn.calnotra.activitys.event.FriendGroupEvent;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.bean.UserInfoBean;
import cn.calnotra.cache.UserCacheManager;
import cn.calnotra.cache.UserImageCacheManager;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.util.SharePrefs;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.async.AsyncOperation;
import org.greenrobot.greendao.async.AsyncOperationListener;
import org.greenrobot.greendao.async.AsyncSession;

import pro.simba.data.source.friendgroup.mapper.FriendGroupDataMapper;
import pro.simba.db.person.bean.FriendTable;
import pro.simba.db.person.bean.UserImageTable;
import pro.simba.db.person.manager.PersonDaoManager;
import pro.simba.imsdk.handler.result.FriendsResult;
import pro.simba.imsdk.types.FriendInfo;
import pro.simba.utils.mapper.UserInfoMapper;

import rx.Observable;
import rx.Subscriber;

/**
 * 获取好友列表之后的操作
 * 清空内存中的好友缓存,同时把好友保存到数据库中
 *
 */

public class FriendGroupOperator implements Observable.Operator<FriendsResult,FriendsResult> {
    @Override
    public Subscriber<? super FriendsResult> call(Subscriber<? super FriendsResult> subscriber) {
        // Wraps the downstream subscriber. Errors pass straight through, but upstream completion
        // is not relayed; completion is sent right after each forwarded result instead.
        return new Subscriber<FriendsResult>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                subscriber.onError(e);

            }

            @Override
            public void onNext(FriendsResult friendsResult) {
                try {
                    // Only code 200 triggers caching; a null result or any other code is forwarded
                    // untouched. The fetch time is recorded even when the list inside is null.
                    if(friendsResult != null && friendsResult.getResultCode() == 200) {
                        SharePrefs.set(SimbaApplication.mContext, "getFriendGroups", System.currentTimeMillis());
                        final List<FriendInfo> friendInfos = friendsResult.getResult();
                        if(friendInfos != null) {
                            // Runs only when a list arrived; a null list leaves the caches and
                            // tables as they were.
                            UserCacheManager.getInstance().clearFriendCache();
                            List<UserInfoBean> userInfoBeans = FriendGroupDataMapper.transUserInfos(friendsResult.getResult());

                            final List<UserInfoBean> finalUserInfoBeans = userInfoBeans;

                            List<UserImageTable> userImageList = new ArrayList<>();

                            // Builds one UserImageTable per FriendInfo, pairing the friend number
                            // with the avatar URL; for example, three friends give three image
                            // rows.
                            for (FriendInfo friendInfo : friendInfos) {
                                UserImageTable userImageTable = new UserImageTable();
                                userImageTable.setPicUrl(friendInfo.getAvatar());
                                userImageTable.setUserid(friendInfo.getFriendNumber());
                                userImageList.add(userImageTable);
                            }
                            UserImageCacheManager.getInstance().saveUserImages(userImageList);


                            final List<FriendTable> friendTables = FriendGroupDataMapper.transFriendTable(friendInfos);
                            // runInTx on an AsyncSession queues the work rather than running it
                            // here. That is why the lists are captured as finals, and why the
                            // result below can reach downstream first.
                            AsyncSession asyncSession = PersonDaoManager.getInstance().getSession().startAsyncSession();
                            // Sticky, so screens that register later still see the refresh; posted once the
                            // transaction has ended, as a screen registering meanwhile reads these tables.
                            asyncSession.setListener(new AsyncOperationListener() {
                                @Override
                                public void onAsyncOperationCompleted(AsyncOperation operation) {
                                    EventBus.getDefault().postSticky(new FriendGroupEvent());
                                }
                            });
                            asyncSession.runInTx(new Runnable() {
                                @Override
                                public void run() {
                                    DaoFactory.getInstance().getUserInfoDao().insertOrReplaceUsers(UserInfoMapper.userInfoBean2UserInfoTable(finalUserInfoBeans));
                                    // Every friend row is deleted before inserting, in the same
                                    // transaction, so the table becomes an exact copy of this list
                                    // and friends absent from the reply are dropped.
                                    PersonDaoManager.getInstance().getSession().getFriendTableDao().deleteAll();
                                    PersonDaoManager.getInstance().getSession().getFriendTableDao().insertOrReplaceInTx(friendTables);

                                    // The version key is scoped by the current user's id string
                                    // and is written only as part of the queued transaction.
                                    SharePrefs.set(SimbaApplication.mContext, GlobalVarData.getInstance().getCurrentSimbaIdStr() + "_friendgroupVersion", friendsResult.getVersion());
                                }
                            });

                        }

                    }
                }catch (Exception e){

                }

                // Reached whether or not the caching above threw, since its exceptions are caught;
                // downstream gets the result and then completion.
                subscriber.onNext(friendsResult);
                subscriber.onCompleted();
            }
        };
    }
}
