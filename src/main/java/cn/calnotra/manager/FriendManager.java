/*
 * Static helpers for the friend table in the person database. addFriend and removeFriend queue
 * their writes as transactions on a greenDAO async session, so they return before the data
 * changes, and each posts RefreshFriendEvent after writing. addFriend also makes sure the friend
 * has a user info row. If the user cache has none, it inserts a placeholder with only the id and
 * nickname and requests the full public profile from the server. isFriend reads the table directly
 * on the calling thread.
 */
package cn.calnotra.manager;

import cn.calnotra.activitys.event.RefreshFriendEvent;
import cn.calnotra.activitys.newteleconference.rx.RxManager;
import cn.calnotra.bean.FriendRelationBean;
import cn.calnotra.bean.UserInfoBean;
import cn.calnotra.cache.UserCacheManager;

import org.greenrobot.eventbus.EventBus;

import pro.simba.data.source.friendgroup.mapper.FriendGroupDataMapper;
import pro.simba.db.person.bean.FriendTable;
import pro.simba.db.person.manager.PersonDaoManager;
import pro.simba.domain.interactor.user.subscribe.GetPublicInfoSubscribe;
import pro.simba.imsdk.request.service.userservice.GetPublicInfoRequest;
import pro.simba.utils.mapper.UserInfoMapper;

public class FriendManager {

    /**
     * <p/>
     * 描述：添加好友
     *
     * @param simbaNum
     * @param userName
     * @param fgid
     * @return void
     */
    public static void addFriend(long simbaNum, String userName, int fgid) {
        // A number of 0 is ignored, and nothing is written.
        if (simbaNum != 0) {
            FriendTable friendTable = new FriendTable();
            friendTable.setFriendNumber(simbaNum);
            friendTable.setNickName(userName);
            friendTable.setFgroupId(fgid);
            // The transaction runs on the async session's worker thread; callers should wait for
            // RefreshFriendEvent, not for this method to return.
            PersonDaoManager.getInstance().startAsyncSession().runInTx(() -> {
                UserInfoBean userInfoBean = UserCacheManager.getInstance().getUserInfoByUserId(simbaNum);
                // Only a cache miss creates the placeholder, so an existing user profile is never
                // overwritten here.
                if (userInfoBean == null) {
                    UserInfoBean newUserInfoBean = new UserInfoBean();
                    newUserInfoBean.userid = simbaNum;
                    newUserInfoBean.nickname = userName;
                    PersonDaoManager.getInstance().getSession().getUserInfoTableDao().insertOrReplace(UserInfoMapper.userInfoBean2UserInfoTable(newUserInfoBean));
                    // The subscription is registered with RxManager; GetPublicInfoSubscribe
                    // handles the fetched profile.
                    RxManager.getInstance().addAllSubscription(new GetPublicInfoRequest().getPublicInfo(simbaNum).subscribe(new GetPublicInfoSubscribe()));
                }
                // insertOrReplace means adding an existing friend again overwrites its nickname
                // and group id.
                PersonDaoManager.getInstance().getSession().getFriendTableDao().insertOrReplace(friendTable);
                // Posted inside the transaction, after the write, so listeners that reload see the
                // new row.
                EventBus.getDefault().post(new RefreshFriendEvent());
            });
        }
    }


    /**
     * <p/>
     * 描述：删除好友
     *
     * @param simbaNum
     * @return void
     */
    public static void removeFriend(long simbaNum) {
        PersonDaoManager.getInstance().startAsyncSession().runInTx(() -> {
            // The friend number is the primary key, the same key that isFriend loads by.
            PersonDaoManager.getInstance().getSession().getFriendTableDao().deleteByKey(simbaNum);
            EventBus.getDefault().post(new RefreshFriendEvent());
        });
    }

    /**
     * <p/>
     * 描述：判断是不是好友
     *
     * @param userid
     * @return boolean
     */
    public static boolean isFriend(long userid) {
        boolean result = false;

        FriendTable friendTable = PersonDaoManager.getInstance().getSession().getFriendTableDao().load(userid);
        if (friendTable != null) {

            FriendRelationBean fr = FriendGroupDataMapper.transformFriendTable(friendTable);
            // The mapped user id must equal the key asked for; a null mapping counts as not a
            // friend.
            if (fr != null && fr.userid == userid) {
                result = true;
            }
        }

        return result;
    }

}
