/*
 * Serves discussion groups from an in-memory LRU cache, falling back to the local database and
 * then to a background server request. getGroup checks the cache first and declines to query while
 * the current thread holds the database lock. It also honours a 30-second suppression window for
 * groups marked by putNoUserGroup. loadGroupByDbAndRemote maps and caches a database row, or sends
 * a remote request at most once per 10 seconds per group and returns null meanwhile. put clears a
 * group's suppression mark.
 */
package cn.calnotra.cache;

import android.util.LruCache;

import cn.calnotra.activitys.newteleconference.rx.RxManager;
import cn.calnotra.bean.GroupBean;
import cn.calnotra.db.DaoFactory;

import java.util.HashMap;
import java.util.List;

import pro.simba.data.source.group.mapper.GroupDataMapper;
import pro.simba.db.person.bean.GroupTable;
import pro.simba.db.person.manager.PersonDaoManager;
import pro.simba.domain.interactor.group.subscriber.GetGroupInfoSubscriber;
import pro.simba.imsdk.request.service.groupservice.GetGroupInfoRequest;

/**
 * 讨论组缓存
 * 
 * 
 */
public class GroupCacheManager
{

    private static GroupCacheManager instance;
    /**
     * LruCache counts entries here, so this allows 134,217,728 groups.
     */
    public static final int maxSize = 128 * 1024 * 1024;
    private LruCache<Long, GroupBean> mCache;
    /**
     * Group id mapped to the time of its last remote request.
     */
    private HashMap<Long,Long> groupinterval;
    /**
     * Group id mapped to the time it was marked by putNoUserGroup.
     */
    private HashMap<Long, Long> noUserGroup;
    /**
     * 构造函数(私有)
     */
    private GroupCacheManager()
    {
        mCache = new LruCache<Long, GroupBean>(maxSize);
        groupinterval = new HashMap<>();
        noUserGroup = new HashMap<>();
    }

    /**
     * 返回实例
     * 
     * @return GroupCacheManager 单例
     */
    public static GroupCacheManager getInstance()
    {
        if (instance == null)
        {
            instance = new GroupCacheManager();
        }
        return instance;
    }

    public GroupBean getGroup(long gid)
    {
        return getGroup(gid, false);
    }

    /**
     * <p>
     * 根据组ID获取组
     * 
     * @param gid
     *            组ID
     * 
     * @return 找到时返回{@link GroupBean}，否则返回null
     */
    public GroupBean getGroup(long gid, boolean callback)
    {
        GroupBean group = null;
        // 从缓存中获取
        if (null != mCache.get(gid))
        {
            group = mCache.get(gid);
            if (group != null)
                return group;
        }
        // Returns null instead of querying while this thread holds the person database lock.
        if(PersonDaoManager.getInstance().getMaster().getDatabase().isDbLockedByCurrentThread())
        {
            return group;
        }
        else
        {
             if(noUserGroup.containsKey(gid))
             {
                 long time = noUserGroup.get(gid);
                 // A mark younger than 30 s yields null: for a mark at t=1,000 ms, a call at
                 // t=20,000 ms returns null and a call at t=40,000 ms loads again.
                 if(System.currentTimeMillis() -time< 30000L )
                 {
                     return group;
                 }
             }
            return loadGroupByDbAndRemote(gid);
        }
    }

    private GroupBean loadGroupByDbAndRemote(long gid)
    {
        GroupBean group = null;
        if(!PersonDaoManager.getInstance().getMaster().getDatabase().isDbLockedByCurrentThread())
        {
            
            GroupTable groupTable =  DaoFactory.getInstance().getGroupDao().loadByGroupNumber(gid);
            if(groupTable == null)
            {
                if(groupinterval.containsKey(gid))
                {
                    long time = groupinterval.get(gid);
                    // A stored time of zero blocks requests; otherwise a new request goes out only
                    // after 10 s have passed.
                    if(time ==0 ||(System.currentTimeMillis() -time)<10000l)
                    {
                        return null;
                    }
                }
                groupinterval.put(gid, System.currentTimeMillis());
                // The result arrives asynchronously through GetGroupInfoSubscriber; this call
                // still returns null.
                RxManager.getInstance().addAllSubscription(
                        new GetGroupInfoRequest().getGroupInfoObservableToBackground(gid).subscribe(new GetGroupInfoSubscriber((int)gid)));
            }
            else
            {
                group = GroupDataMapper.transGroupBean(groupTable);
                // Only a mapped bean with the requested gid is cached.
                if(group!=null && group.gid  == gid)
                {
                      put(group);
                }
            }
        }
        return group;
    }

    /**
     * 清除全部缓存
     */
    public void clear()
    {
        // Also resets both timing maps, so the next miss may query the server at once.
        mCache.evictAll();
        noUserGroup.clear();
        groupinterval.clear();
    }

    public void clearByGid(long gid)
    {
        if (mCache.get(gid) != null)
        {
            mCache.remove(gid);
        }
    }

    public void put(GroupBean group)
    {
        if (group != null)
        {
            mCache.put(group.gid, group);
            clearNoUserGroup(group.gid);
        }
    }

    /**
     * 添加讨论组列表
     * 
     * @param groups
     *            讨论组列表
     */
    public void put(List<GroupBean> groups)
    {
        // A null list throws; null entries are skipped by put.
        for (GroupBean group : groups)
        {
            put(group);
        }
    }



    public void putNoUserGroup(long gid)
    {
        noUserGroup.put(gid, System.currentTimeMillis());
    }



    public void clearNoUserGroup(long gid)
    {
        if(noUserGroup.containsKey(gid))
        {
            noUserGroup.remove(gid);
        }
    }
    
    public void clearNoUserGroup()
    {
        noUserGroup.clear();
    }
}
