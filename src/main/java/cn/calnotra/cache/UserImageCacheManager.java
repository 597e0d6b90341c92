/*
 * Caches user avatar records by uid in an LruCache in front of the person database's image table.
 * getUserImage tries the cache, then loads the table row, skipping the read while the current
 * thread holds the database lock and when the same uid was read less than 100 ms before. Saves
 * write through asynchronous database sessions and put the new rows in the cache, and a single-row
 * save posts a header refresh event when its write has run. One shared instance comes from
 * getInstance.
 */
package cn.calnotra.cache;

import android.util.LruCache;

import cn.calnotra.activitys.event.UserEvent;
import cn.calnotra.bean.UserImageBean;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import pro.simba.db.person.bean.UserImageTable;
import pro.simba.db.person.manager.PersonDaoManager;

/**
 * 描述 用户头像缓存
 */
public class UserImageCacheManager {
    private static UserImageCacheManager instance;
    /**
     * LruCache counts entries unless sizeOf is overridden, so this bounds the number of cached
     * uids.
     */
    private LruCache<Long, UserImageBean> mCache = new LruCache<Long, UserImageBean>(256 * 1024);
    // 用于头像的检索处理
    private HashMap<Long, Long> userTerval = new HashMap<>();

    /**
     * 单例
     */
    private UserImageCacheManager() {
    }

    /**
     * 取缓存
     * 
     * @return
     */
    public UserImageBean getUserImage(long uid) {
        UserImageBean userImage = null;
        if (mCache.get(uid) != null) {
            userImage = mCache.get(uid);
            if (userImage != null) {
                return userImage;
            }
        }
        if (PersonDaoManager.getInstance().getMaster().getDatabase().isDbLockedByCurrentThread()) {
            return null;
        }

        // 数据库里面取
        if (userTerval.containsKey(uid)) {
            // Only uncached uids reach this; a second call within 100 ms of the last read returns
            // null instead of reading again.
            long terval = userTerval.get(uid);
            if (terval == 0) {
                return null;
            }
            if (System.currentTimeMillis() - terval < 100) {
                return null;
            }
        }
        if (PersonDaoManager.getInstance().getMaster().getDatabase().isDbLockedByCurrentThread()) {
            return null;
        }
        // The read time is stored before loading so the throttle applies whether or not a row is
        // found.
        userTerval.put(uid, System.currentTimeMillis());
        UserImageTable resultImage = PersonDaoManager.getInstance().getSession().load(UserImageTable.class, uid);
        if (resultImage != null) {
            userImage = new UserImageBean(resultImage.getUserid(), resultImage.getPicUrl());
        }

        // Cached only when the loaded row's uid matches the key.
        if (userImage != null && userImage.userId == uid) {
            mCache.put(uid, userImage);
        }
        return userImage;
    }

    public void clear() {
        mCache.evictAll();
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

    public void put(UserImageBean userImage) {
        if (userImage != null) {
            if (mCache != null) {
                mCache.put(userImage.userId, userImage);
            }
        }
    }

    /**
     * Converts the table row into a UserImageBean before caching it under the row's uid.
     */
    public void put(UserImageTable userImage) {
        if (userImage != null) {
            if (mCache != null) {
                mCache.put(userImage.getUserid(), new UserImageBean(userImage.getUserid(), userImage.getPicUrl()));
            }
        }
    }

    public static UserImageCacheManager getInstance() {
        if (instance == null) {
            instance = new UserImageCacheManager();
        }
        return instance;
    }

    public void saveUserImages(final List<UserImageTable> userImageList) {
        if (userImageList != null) {
            // The write runs in an async session. The whole cache is evicted, then each saved entry
            // is cached so reads before the write completes do not reload old rows.
            PersonDaoManager.getInstance().startAsyncSession().insertOrReplaceInTx(UserImageTable.class, userImageList);
            mCache.evictAll();
            for (UserImageTable userImage : userImageList) {
                put(userImage);
            }
        }
    }

    public void saveUserImage(final UserImageTable userImage) {
        if (userImage != null) {
            // Drops the cached entry first; the async transaction then writes the row, caches it
            // again and posts RefreshUserHeaderUI, so the event follows the completed write.
            UserImageCacheManager.getInstance().clearByUserid(userImage.getUserid());
            PersonDaoManager.getInstance().startAsyncSession().runInTx(new Runnable() {
                @Override
                public void run() {
                    PersonDaoManager.getInstance().getSession().getUserImageTableDao().insertOrReplace(userImage);
                    UserImageCacheManager.getInstance().put(userImage);
                    EventBus.getDefault().post(new UserEvent.RefreshUserHeaderUI());
                }
            });
        }
    }
}
