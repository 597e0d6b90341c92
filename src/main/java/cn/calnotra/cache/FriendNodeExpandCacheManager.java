/*
 * Remembers, per friend-group id, whether its node is expanded (EXPAND) or collapsed (COLL).
 */
package cn.calnotra.cache;

import java.util.HashMap;

public class FriendNodeExpandCacheManager {
	
	//单一实例
	private static FriendNodeExpandCacheManager instance;
	public static final int COLL = 0;
    public static final int EXPAND = 1;
	
    public HashMap<Long, Integer> mCache = new HashMap<Long, Integer>();
    
    
    
    private FriendNodeExpandCacheManager()
    {
        
    }
    
    public static FriendNodeExpandCacheManager getInstance()
    {
        if(instance == null)
        {
            instance = new FriendNodeExpandCacheManager();
        }
        return instance;
    }
    
    public void clear()
    {
        mCache.clear();
    }
    
    public void put(long fgid, int expand)
    {
        mCache.put(fgid, expand);
    }
    
    
    /**
     * Returns true only for a stored EXPAND; unknown ids count as collapsed.
     */
    public boolean get(long fgid)
    {
        return (mCache.containsKey(fgid) && mCache.get(fgid) == EXPAND);
    }
	
}
