/*
 * Package-private discussion-group lookup: it returns a cached GroupBean when present and
 * otherwise maps the database row found by group number.
 */
package cn.calnotra.cache;

import android.util.LruCache;

import cn.calnotra.bean.GroupBean;
import cn.calnotra.db.DaoFactory;

import pro.simba.data.source.group.mapper.GroupDataMapper;

/**
 * 讨论组缓存
 */
class GroupCache
{
    
    private static final GroupCache instance = new GroupCache();
    private LruCache<Long, GroupBean> mCache ;
    
    /**
     * 构造函数(私有)
     */
    private GroupCache()
    {
        // Without a sizeOf override, LruCache counts entries, so the limit is 536,870,912 groups
        // rather than bytes.
        mCache = new LruCache<Long, GroupBean>(512*1024*1024);
    }
    
    /**
     * 返回实例
     * @return GroupCache 单例
     */
    static GroupCache getInstance()
    {
        return instance;
    }

    
    public GroupBean getGroup(long gid)
    {
        GroupBean group=null;
        if(mCache.get(gid)!=null)
        {
            group = mCache.get(gid);
        }
        else
        {
            // The database result is returned without being stored in mCache.
            group =  GroupDataMapper.transGroupBean(DaoFactory.getInstance().getGroupDao().loadByGroupNumber(gid));
        }
        
        return group;
    }
    
}
