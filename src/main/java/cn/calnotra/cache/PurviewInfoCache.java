/*
 * Holds enterprise and department permission settings in maps keyed by id strings. put stores a
 * PurviewInfo under the enterprise id written as a decimal string; the two Boolean maps are only
 * created and cleared here. The static clear empties all three maps, printing and swallowing any
 * exception or error.
 */
package cn.calnotra.cache;

import cn.calnotra.service.thrift.vo.PurviewInfo;

import java.util.HashMap;

public class PurviewInfoCache {

	private static PurviewInfoCache instance = null;
	/**
	 * 企业/部门的权限设置Cache
	 * 通过部门Id，或者企业Id查询
	 */
	private HashMap<String,PurviewInfo> mPurviewCache;
	/**
	 * 企业的权限设置Cache
	 */
	private HashMap<String,Boolean> mEnterPurviewCache;
	/**
	 * 部门的权限设置Cache
	 */
	private HashMap<String,Boolean> mDepartPurviewCache;
	
	private PurviewInfoCache()
	{
		mPurviewCache = new HashMap<String, PurviewInfo>();
		mEnterPurviewCache = new HashMap<String, Boolean>();
		mDepartPurviewCache = new HashMap<String, Boolean>();
	}
	public static PurviewInfoCache getInstance()
	{
		if(instance==null){
			instance = new PurviewInfoCache();
		}
		return instance;
	}
	
	public static void clear()
	{
		try {
			
			if(instance != null)
			{
				if(instance.mPurviewCache != null){
					instance.mPurviewCache.clear();
				}
				if(instance.mEnterPurviewCache != null){
					instance.mEnterPurviewCache.clear();
				}
				if(instance.mDepartPurviewCache != null){
					instance.mDepartPurviewCache.clear();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}catch (Error e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The key is ""+enterId; for example, 1024 becomes "1024", so lookups must use the same
	 * decimal string.
	 */
	public void put(long enterId,PurviewInfo purviewInfo)
	{
		mPurviewCache.put(""+enterId, purviewInfo);
	}

}
