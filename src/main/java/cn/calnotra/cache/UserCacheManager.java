/*
 * Caches user display data for a chat client: whole user records by uid in one LruCache, friend
 * rows in a HashMap, and display names keyed by (uid, session or enterprise id) with an expiry
 * time in a second LruCache. Lookups try the cache first, then local database tables (user info,
 * friends, group members, enterprise users), and on a miss start background server requests whose
 * results are handled by subscriber classes, while the uid as text is returned meanwhile. Two
 * timestamp maps throttle those requests per uid, and a concurrent set marks session/uid pairs
 * whose group-member request failed. One shared instance comes from getInstance, and clear()
 * resets part of its state.
 */
package cn.calnotra.cache;

import android.util.LruCache;

import cn.calnotra.activitys.newteleconference.rx.RxManager;
import cn.calnotra.bean.ChatContactBean;
import cn.calnotra.bean.GroupBean;
import cn.calnotra.bean.GroupRelationBean;
import cn.calnotra.bean.UserImageBean;
import cn.calnotra.bean.UserInfoBean;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.util.RegexUtils;
import cn.calnotra.util.TextUtil;

import com.google.common.collect.Sets;

import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import pro.simba.data.source.enter.mapper.EnterDataMapper;
import pro.simba.data.source.group.mapper.GroupDataMapper;
import pro.simba.db.enter.EnterUserTableDao;
import pro.simba.db.enter.bean.EnterUserTable;
import pro.simba.db.enter.manager.EnterDaoManager;
import pro.simba.db.person.GroupMemberTableDao;
import pro.simba.db.person.bean.FriendTable;
import pro.simba.db.person.bean.GroupMemberTable;
import pro.simba.db.person.manager.PersonDaoManager;
import pro.simba.domain.interactor.group.subscriber.GetGroupMemberSubscriber;
import pro.simba.domain.interactor.user.subscribe.GetPublicInfoSubscribe;
import pro.simba.imsdk.handler.result.GroupMemberResult;
import pro.simba.imsdk.request.service.groupservice.GetGroupMemberRequest;
import pro.simba.imsdk.request.service.userservice.GetPublicInfoRequest;
import pro.simba.utils.mapper.UserInfoMapper;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * 用户缓存管理类
 */
public class UserCacheManager {
    private static final String TAG = UserCacheManager.class.getName();
    // 缓存持续时间默认为5分钟
    private static final long VALIDATE_LENGTH = 5 * 60 * 1000; // 缓存长度 5 分钟
    /**
     * Lifetime given to names that fell back to getNickName in getNameByContact, so a uid
     * placeholder is recomputed after 10 s, while VALIDATE_LENGTH (5 min) covers names found in
     * the group-member or enterprise tables and those put in by callers.
     */
    private static final long VALIDATE_SHORT = 10 * 1000; // 缓存持续时间默认为10秒

    /**
     * Created on first getInstance call; the static clear() reads it without creating it.
     */
    private static UserCacheManager instance;
    // 用户信息缓存
    private LruCache<Long, UserInfoBean> mCache = new LruCache<Long, UserInfoBean>(512 * 1024 * 1024);
    /**
     * Single worker thread for getUserInfo, so deferred lookups run one at a time in subscription
     * order.
     */
    Executor executor = Executors.newSingleThreadExecutor();

    /**
     * Filled only by getFriendByUserId with rows whose friend number equals the key; it has no
     * size bound and is emptied by clear() and clearFriendCache.
     */
    private HashMap<Long, FriendTable> mFriendCache = new HashMap<Long, FriendTable>();
    // key包括uid和会话id
    private LruCache<UserNameKey, UserNameValue> mUserNameCache = new LruCache<UserNameKey, UserNameValue>(128 * 1024);

    //在此时间内请求过了，不再重新请求，key是uid，value 是上次查询时间，如果为0 则代表未查询中
    private HashMap<Long, Long> userTerval = new HashMap<>();
    //在此时间内请求过了，不再重新请求，key是uid，value 是上次查询时间，如果为0 则代表未查询中
    private HashMap<Long, Long> groupRelationTerval = new HashMap<>();
    // 本地没有的群成员，维护集群 gid_uid
    private Set<String> errorGroupMemberSet = Sets.newConcurrentHashSet();

    /**
     * 单例
     */
    private UserCacheManager() {
    }

    /**
     * 取缓存
     *
     * @param userid
     * @return
     */
    public UserInfoBean getUserInfoByUserId(long userid) {
        // A cache hit returns at once; a miss reads the user-info table and caches the row only
        // when its uid equals the one asked for.
        UserInfoBean user = null;
        if (mCache.get(userid) != null) {
            user = mCache.get(userid);
        } else {
            // These checks return null without reading when the person database is not open or the
            // current thread already holds its lock, so null here means "not available now" as
            // well as "no such user".
            if (PersonDaoManager.getInstance().getMaster() == null) {
                return null;
            }
            if (PersonDaoManager.getInstance().getMaster().getDatabase() == null) {
                return null;
            }
            if (PersonDaoManager.getInstance().getMaster().getDatabase().isDbLockedByCurrentThread()) {
                return null;
            }
            user = UserInfoMapper.userInfoTable2UserInfoBean(DaoFactory.getInstance().getUserInfoDao().searchByUserId(userid));
            if (user != null && user.userid == userid) {
                //取不到重新放置缓存 延长有效期
                put(user);
            }
        }
        return user;
    }

    /**
     * defer makes the lookup happen at subscription time on the executor thread; it emits null
     * when nothing is found.
     */
    public Observable<UserInfoBean> getUserInfo(final long userid) {
        return Observable.defer(() -> {
            UserInfoBean user = getUserInfoByUserId(userid);
            return Observable.just(user);
        }).subscribeOn(Schedulers.from(executor));
    }

    /**
     * 清除用户名缓存，用在服务器更新组名字，联系人名字时，
     */
    public void clearUserNameCache() {
        // Also drops organisation nicknames, since they share this cache under (uid, enterId)
        // keys.
        mUserNameCache.evictAll();
    }

    /**
     * 注意返回值可能为null
     *
     * @param userid
     * @return
     */
    public FriendTable getFriendByUserId(long userid) {
        // 先检测Friend缓存的
        if (mFriendCache.containsKey(userid)) {
            // A key that maps to null falls through to the database read below.
            FriendTable friend = mFriendCache.get(userid);
            if (friend != null) {
                return friend;
            }
        }
        // 检测下数据库里面的
        FriendTable friend = DaoFactory.getInstance().getFriendDao().load(userid);
        if (friend == null) {
            return null;
        }
        // 放入到缓存
        if (friend != null && friend.getFriendNumber() == userid) {
            // A row whose friend number differs from the key is still returned, but is not cached
            // and will be reloaded next time.
            mFriendCache.put(userid, friend);
        }
        return friend;
    }

    /**
     * 是否本地用户，只有缓存或数据库中有该用户信息时返回true；
     * 否则查找群成员，找不到时放入以uid为昵称的占位信息
     *
     * @param userid
     * @return
     */
    public boolean validateLocalUser(long userid) {
        // Returns true only when a user with a non-zero uid is found in the cache or user-info
        // table.
        UserInfoBean userInfo = UserCacheManager.getInstance().getUserInfoByUserId(userid);
        if (userInfo != null && userInfo.userid != 0) {
            return true;
        }
        // Looks the uid up in every group-member row to find a name the user is known by in some
        // group.
        List<GroupMemberTable> tables = PersonDaoManager.getInstance().getSession().getGroupMemberTableDao().queryBuilder().where(GroupMemberTableDao.Properties.UserMember.eq(userid)).list();
        if (tables != null) {
            List<GroupRelationBean> list = GroupDataMapper.transformGroupRelationBean(tables);
            //验证是否群成员
            if (list != null && list.size() > 0) {
                for (GroupRelationBean bean : list) {
                    if (bean != null && bean.userid == userid) {
                        // A member match builds a record with the group user name, but it is not
                        // cached and the method still returns false.
                        userInfo = new UserInfoBean();
                        userInfo.userid = userid;
                        userInfo.nickname = bean.username;
                        break;
                    }
                }
            }
            // With no match a placeholder named by the uid is cached; e.g. uid 1001 unknown
            // everywhere gets nickname "1001", so the next call finds it in the cache and returns
            // true.
            if (userInfo == null) {
                userInfo = new UserInfoBean();
                userInfo.userid = userid;
                if (userid != GlobalVarData.getInstance().getCurrentUserId()) {
                    userInfo.setNickName("" + userid);
                    put(userInfo);

                } else {
                    userInfo.setNickName("" + userid);
                    // 自己的信息仅保存到缓存即可
                    put(userInfo);
                }
                userInfo.userid = userid;
            }
        }
        // Every path past the first check ends here with false, even when a member or placeholder
        // was found.
        return false;
    }

    /**
     * 根据手机号查找userinfobean
     *
     * @return
     */
    public Observable<UserInfoBean> getUserInfoByPhoneNumber(String phoneNumber) {
        // Dashes and outer spaces are removed before the deferred query, e.g. "12-34 " becomes
        // "1234"; a null argument throws here, at call time.
        String number = phoneNumber.replaceAll("-", "").trim();
        return Observable.defer(() -> {
            UserInfoBean userInfo = null;
            // The personal user-info table is searched first and its first row wins; the
            // enterprise user table is tried only when it has no match, and the avatar url comes
            // from UserImageCacheManager.
            List<UserInfoBean> user1 = UserInfoMapper.userInfoTable2UserInfoBean(DaoFactory.getInstance().getUserInfoDao().searchByPhoneNum(number));
            if (user1 != null && user1.size() > 0) {
                userInfo = user1.get(0);
                if (userInfo != null) {
                    UserImageBean userImage = UserImageCacheManager.getInstance().getUserImage(userInfo.userid);
                    userInfo.faceUrl = userImage.faceUrl;
                }
                return Observable.just(userInfo);
            }
            List<UserInfoBean> user = EnterDataMapper.enterUserTable2Userinfo(DaoFactory.getInstance().getEnterUserDao().searchByPhoneNum(number));
            if (user != null && user.size() > 0) {
                userInfo = user.get(0);
                if (userInfo != null) {
                    UserImageBean userImage = UserImageCacheManager.getInstance().getUserImage(userInfo.userid);
                    userInfo.faceUrl = userImage.faceUrl;
                }
                return Observable.just(userInfo);
            }
            // Emits null when neither table has the number; no scheduler is set, so the queries
            // run on the subscribing thread.
            return Observable.just(null);

        });
    }

    /**
     * Name order: friend alias, then friend nickname, then the cached user's unit nickname, and
     * otherwise the uid as text plus a throttled server request.
     */
    public String getNickName(long userid) {
        FriendTable table = getFriendByUserId(userid);
        String nickName = null;
        if (table != null && table.getFriendNumber() == userid) {
            // 如果有，则取备注名
            if (!TextUtil.isEmpty(table.getFriendAlias())) {
                nickName = table.getFriendAlias();
            } else {
                nickName = table.getNickName();
            }
        } else {
            UserInfoBean userInfo = getUserInfoByUserId(userid);
            if (userInfo != null && userid == userInfo.userid) {
                nickName = userInfo.getUnitNickName();
            } else {
                // A stored time of 0 or one under 30 s old returns the uid without a request; e.g.
                // requested at t=0, a call at 20 s returns "1001" and a call at 31 s sends another
                // request.
                if (userTerval.containsKey(userid)) {
                    long time = userTerval.get(userid);
                    if (time == 0) {
                        return userid + "";
                    }
                    if (System.currentTimeMillis() - time < 30000L) {
                        return userid + "";
                    }
                }
                userTerval.put(userid, System.currentTimeMillis());
                // The reply is handled by GetPublicInfoSubscribe; this call does not wait and
                // returns the uid text.
                new GetPublicInfoRequest().getPublicInfoObservableToBackground(userid).subscribe(new GetPublicInfoSubscribe());
                nickName = userid + "";
            }
        }
        return nickName;
    }

    /**
     * 根据给出的联系人ID获取用户的备注或名字
     *
     * @param userid
     * @param sessionid
     * @return
     */
    public String getNameByContact(long userid, long sessionid) {
        // TODO 是否需要获取备注名 从联系人表里获取
        UserNameKey key = new UserNameKey(userid, sessionid);
        UserNameValue nameValue = mUserNameCache.get(key);
        if (mUserNameCache.get(key) != null) {
            // 缓存的名字为空，或为uid且未过期时直接返回
            if (nameValue == null || nameValue.name == null || nameValue.name.equals(userid + "") && nameValue.isValidate()) {
                return nameValue.name;
            }
            if (nameValue.isValidate()) {
                return nameValue.name;
            }
        }

        String userName = "";
        // A member row for this session wins: its alias, else its nickname, cached for 5 minutes
        // even when both are empty.
        GroupMemberTable table = DaoFactory.getInstance().getGroupMemberDao().searchByGroupNumberAndUserNumber(sessionid, userid);
        // 不是组成员，可能是点对点
        if (table != null && table.getUserMember() == userid) {
            userName = table.getMemberAlias();
            if (TextUtil.isEmpty(userName)) {
                userName = table.getNickName();
            }
            mUserNameCache.put(key, new UserNameValue(userName, VALIDATE_LENGTH));
        } else {
            // For groups of type 2 or 3 that have a department id, the enterprise user row in the
            // group's enterprise supplies the real name, cached for 5 minutes.
            GroupBean group = GroupCacheManager.getInstance().getGroup(sessionid);
            // 企业成员这里去加载
            if (group != null
                    && (group.type == 2 || group.type == 3)
                    && group.departId != null) {
                // 去除内外部的限制
                EnterUserTable enterBean = DaoFactory.getInstance().getEnterUserDao().searchByUserIdAndEnterId(userid, group.enterId);
                if (enterBean != null && enterBean.getUserNumber() == userid) {
                    userName = enterBean.getRealName();
                    mUserNameCache.put(key, new UserNameValue(userName, VALIDATE_LENGTH));
                    return userName;
                }
            }
            // Key for the failure set, e.g. session 42 and uid 7 give "42_7".
            final String groupMemberKey = sessionid + "_" + userid;
            // 如果群成员没查到则获取，对于发起人已经退出的情况要优化下，避免频繁的发起接口
            if (!groupRelationTerval.containsKey(userid)) {
                groupRelationTerval.put(userid, 0L);
            }
            if (groupRelationTerval.containsKey(userid)) {
                long terval = groupRelationTerval.get(userid);
                // 其次需要验证在错误列表中，不再进行请求
                if (terval == 0
                        || System.currentTimeMillis() - terval > 30000L && !errorGroupMemberSet.contains(groupMemberKey)) {
                    // Registered with RxManager; an error, a non-200 result or an empty nickname
                    // puts the pair into errorGroupMemberSet, which then blocks later requests for
                    // it once a time is recorded.
                    RxManager.getInstance().addAllSubscription(new GetGroupMemberRequest().getGroupMember(sessionid, userid).subscribe(new GetGroupMemberSubscriber(sessionid, userid) {
                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            errorGroupMemberSet.add(groupMemberKey);
                        }

                        @Override
                        public void onNext(GroupMemberResult groupMemberResult) {
                            super.onNext(groupMemberResult);
                            if (groupMemberResult.getResultCode() != 200) {
                                // 服务器返回错误，则添加到错误列表等待
                                errorGroupMemberSet.add(groupMemberKey);
                            } else {
                                // 如果返回为空提示
                                if (groupMemberResult.getResult() == null || TextUtil.isEmpty(groupMemberResult.getResult().getNickName())) {
                                    errorGroupMemberSet.add(groupMemberKey);
                                }
                            }
                        }
                    }));
                    // 重新设定时间
                    groupRelationTerval.put(userid, System.currentTimeMillis());
                }
            }
            // Falls back to the personal nickname, which may itself start a public-info request.
            userName = getNickName(userid);

            if (TextUtil.isEmpty(userName)) {
                userName = userid + "";
            }
            // When getNickName has just sent that request it stamped userTerval, so this check
            // returns early and no short-lived entry is written below.
            if ((userid + "").equals(userName)) {
                if (userTerval.containsKey(userid)) {
                    long terval = userTerval.get(userid);
                    if (terval == 0) {
                        return userName;
                    }
                    if (System.currentTimeMillis() - terval < 30000L) {
                        return userName;
                    }
                }
                userTerval.put(userid, System.currentTimeMillis());
                RxManager.getInstance().addAllSubscription(new GetPublicInfoRequest().getPublicInfoObservableToBackground(userid).subscribe(new GetPublicInfoSubscribe()));
            }

            // Kept only 10 s so a name fetched by the background requests replaces the fallback
            // soon.
            mUserNameCache.put(key, new UserNameValue(userName, VALIDATE_SHORT));
        }
        return userName;
    }

    /**
     * 根据联系人类型获取用户显示名
     *
     * @param userid
     * @param contact
     * @return
     */
    public String getUserNameByContact(long userid, ChatContactBean contact) {
        // A missing contact or type 1 uses the personal nickname; other types resolve the name
        // within the session.
        if (contact == null || contact.type == 1) {
            // 点对点时候不需要考虑群成员的
            return getNickName(userid);
        }
        return getNameByContact(userid, contact.sessionId);
    }

    /**
     * 获取当前组织用户的呢称
     *
     * @param userid
     * @param enterId
     * @return
     */
    public String getOrgNickName(long userid, long enterId) {
        // Reuses UserNameKey with the enterprise id in the session slot, so enterprise and session
        // ids share one key space.
        final UserNameKey nameKey = new UserNameKey(userid, enterId);
        // Any non-empty cached name is returned whatever its age; expiry is not checked here.
        if (mUserNameCache.get(nameKey) != null) {
            UserNameValue value = mUserNameCache.get(nameKey);
            if (value != null && !TextUtil.isEmpty(value.name)) {
                return value.name;
            }
        }
        // The real name from this enterprise's user row is returned but not cached; only
        // pubOrgNickName, putOrgNickName and putContactName write these keys.
        List<EnterUserTable> tables = EnterDaoManager.getInstance().getSession().getEnterUserTableDao().queryBuilder().where(EnterUserTableDao.Properties.EnterId.eq(enterId), EnterUserTableDao.Properties.UserNumber.eq(userid)).build().list();
        if (tables != null && tables.size() > 0) {
            EnterUserTable table = tables.get(0);
            if (table != null && !TextUtil.isEmpty(table.getRealName())) {
                return table.getRealName();
            }
        } else {
            // Reached only when the enterprise has no row for the user; a row with an empty real
            // name falls through to the uid text.
            UserInfoBean userInfoBean = UserCacheManager.getInstance().getUserInfoByUserId(userid);
            if (userInfoBean != null && !TextUtil.isEmpty(userInfoBean.getNickName())) {
                return userInfoBean.getNickName();
            }
        }
        return userid + "";
    }

    public void pubOrgNickName(final long userid, final long enterId, final String nickName) {
        final UserNameKey nameKey = new UserNameKey(userid, enterId);
        // Replaces any entry for (uid, enterId) with one marked valid for 5 minutes.
        mUserNameCache.put(nameKey, new UserNameValue(nickName, VALIDATE_LENGTH));
    }

    /**
     * 企业切换时放入对应关系
     *
     * @param userid
     * @param enterId
     * @param name
     */
    public void putOrgNickName(final long userid, final long enterId, final String name) {
        final UserNameKey nameKey = new UserNameKey(userid, enterId);
        mUserNameCache.put(nameKey, new UserNameValue(name, VALIDATE_LENGTH));
    }

    /**
     * 判断是否为uid
     *
     * @param userNumber
     * @return
     */
    public boolean isUserNumber(String userNumber) {
        // A result of 0 from RegexUtils.getLong is treated as not a uid and gives false.
        long _id = RegexUtils.getLong(userNumber);
        if (_id != 0) {
            // True only when a local user with that uid is found, so it is also false while
            // getUserInfoByUserId returns null under the thread's database lock.
            UserInfoBean user = getUserInfoByUserId(_id);
            if (user != null && user.userid == _id) {
                return true;
            }
        }
        return false;
    }

    /**
     * 清空用户、好友缓存及错误群成员列表
     */
    public static void clear() {
        // Leaves the name cache and both throttle maps as they are.
        if (instance != null) {
            instance.mCache.evictAll();
            instance.errorGroupMemberSet.clear();
            instance.mFriendCache.clear();
        }
    }

    /**
     * 对单个用户的缓存验证失效
     *
     * @param userid
     */
    public void clearByUserid(long userid) {
        if (mCache.get(userid) != null) {
            mCache.remove(userid);
        }
    }

    public void clearFriendCache() {
        if (mFriendCache != null) {
            mFriendCache.clear();
        }
    }

    public void clearFriendCache(long userId) {
        if (mFriendCache != null && mFriendCache.containsKey(userId)) {
            mFriendCache.remove(userId);
        }
    }

    /**
     * 内部将覆盖掉已有的缓存
     *
     * @param user
     */
    public void put(UserInfoBean user) {
        // Keyed by user.userid, replacing any earlier entry for that uid.
        if (user != null) {
            mCache.put(user.userid, user);
        }
    }

    public static UserCacheManager getInstance() {
        if (instance == null) {
            instance = new UserCacheManager();
        }
        return instance;
    }

    /**
     * 取缓存
     *
     * @param simbaidStr
     * @return
     */

    public String getUserNameBySimbaId(String simbaidStr) {
        // A numeric string resolves to a nickname; anything RegexUtils.getLong maps to 0 is
        // returned unchanged, e.g. "abc" stays "abc".
        long simbaid = RegexUtils.getLong(simbaidStr);
        if (simbaid != 0) {
            return getNickName(simbaid);
        }
        return simbaidStr;
    }

    public long getUserIdBySimbaId(long simbaid) {
        return simbaid;
    }

    public void putContactName(long userid, long gid, String name) {
        UserNameKey key = new UserNameKey(userid, gid);
        // getNameByContact returns this name for the (uid, group) pair until the 5 minutes run
        // out.
        mUserNameCache.put(key, new UserNameValue(name, VALIDATE_LENGTH));
    }

    /**
     * Value equality on both ids lets a freshly built key find an existing LruCache entry.
     */
    class UserNameKey {
        long userid;
        long sessionid;

        public UserNameKey(long userid, long sessionid) {
            this.userid = userid;
            this.sessionid = sessionid;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            UserNameKey that = (UserNameKey) o;

            if (userid != that.userid) return false;
            return sessionid == that.sessionid;

        }

        @Override
        public int hashCode() {
            // Folds each 64-bit id into an int the way Long.hashCode does, then combines them with
            // 31.
            int result = (int) (userid ^ (userid >>> 32));
            result = 31 * result + (int) (sessionid ^ (sessionid >>> 32));
            return result;
        }
    }

    /**
     * Holds a name with its creation time and lifetime in milliseconds; e.g. with validity 10000,
     * isValidate is true up to 9999 ms after creation and false from 10000 ms on.
     */
    class UserNameValue {
        String name;
        long time;
        long validity;

        public UserNameValue(String name) {
            this.name = name;
            this.time = System.currentTimeMillis();
            this.validity = 60000L;
        }

        public UserNameValue(String name, long validity) {
            this.name = name;
            this.time = System.currentTimeMillis();
            this.validity = validity;
        }

        public boolean isValidate() {
            return System.currentTimeMillis() - time < validity;
        }
    }

}
