/*
 * Resolves public group info by id through GetGroupPublicInfoRequest and keeps results in an LRU
 * cache, returning an Observable whether the value is cached or fetched. mCache holds fetched
 * results, and mBoolenCache marks ids that have been requested or fetched. searchGroupNameById
 * consults that mark so it requests an id only once while the mark is held, and answers later
 * misses with the id itself. searchGroup ignores the mark and requests on every miss.
 */
package pro.simba.utils;

import android.util.LruCache;

import pro.simba.imsdk.handler.result.GroupPublicInfoResult;
import pro.simba.imsdk.request.service.groupservice.GetGroupPublicInfoRequest;
import pro.simba.imsdk.types.GroupPublicInfo;

import rx.Observable;
import rx.functions.Func1;

public class GroupPublicInfoCache {
    private LruCache<Long, GroupPublicInfoResult> mCache;
    private LruCache<Long, Boolean> mBoolenCache;
    private static GroupPublicInfoCache instance = null;

    private GroupPublicInfoCache() {
        // Both caches count entries, since the default LruCache sizeOf is 1, so each allows
        // 134217728 entries.
        int maxSize = 128 * 1024 * 1024;
        mCache = new LruCache<Long, GroupPublicInfoResult>(maxSize);
        mBoolenCache = new LruCache<Long, Boolean>(maxSize);
    }

    public static GroupPublicInfoCache getInstance() {
        if (instance == null) {
            instance = new GroupPublicInfoCache();
        }
        return instance;
    }

    public Observable<String> searchGroupNameById(long groupId) {
        if (mCache.get(groupId) != null) {
            return Observable.just(mCache.get(groupId).getResult().getName());
        } else {
            if (mBoolenCache.get(groupId) == null) {
                // The id is marked as soon as the Observable is built, before anyone subscribes,
                // so a second call before the reply returns the id string instead of requesting
                // again.
                mBoolenCache.put(groupId, true);
                return new GetGroupPublicInfoRequest().getGroupMember(groupId).flatMap(new Func1<GroupPublicInfoResult, Observable<String>>() {
                    @Override
                    public Observable<String> call(GroupPublicInfoResult groupPublicInfoResult) {
                        mCache.put(groupId,groupPublicInfoResult);
                        return Observable.just(groupPublicInfoResult.getResult().getName());
                    }
                });
            } else {
                // Reached when an id is marked but nothing is cached; e.g. groupId 42 yields "42".
                return Observable.just("" + groupId);
            }

        }
    }


    public Observable<GroupPublicInfo> searchGroup(long groupId) {
        if (mCache.get(groupId) != null) {
            return Observable.just(mCache.get(groupId).getResult());
        } else {
                return new GetGroupPublicInfoRequest().getGroupMember(groupId).flatMap(new Func1<GroupPublicInfoResult, Observable<GroupPublicInfo>>() {
                    @Override
                    public Observable<GroupPublicInfo> call(GroupPublicInfoResult groupPublicInfoResult) {
                        // The mark is set only once a reply arrives, so a failed request here
                        // leaves searchGroupNameById free to request again.
                        mBoolenCache.put(groupId, true);
                        mCache.put(groupId, groupPublicInfoResult);
                        return Observable.just(groupPublicInfoResult.getResult());
                    }
                });
            }

    }

    /**
     * Only mCache is cleared; ids still marked in mBoolenCache then get the id string from
     * searchGroupNameById until searchGroup fetches them again.
     */
    public void clearCache() {
        mCache.evictAll();
    }

}
