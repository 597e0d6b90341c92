/*
 * Records which contacts have had offline messages fetched, as keys in a HashMap. contains checks
 * only whether a key is present, so the stored Boolean is not read. The singleton uses
 * double-checked locking on a volatile field.
 */
package cn.calnotra.cache;

import cn.calnotra.bean.ChatContactBean;

import java.util.HashMap;

public class OfflineMsgGetStatusCache {

	private static volatile OfflineMsgGetStatusCache instance = null;
	private static ChatContactBean contact = new ChatContactBean();
	private HashMap<ChatContactBean, Boolean> mCache;
	
	private OfflineMsgGetStatusCache()
	{
		mCache = new HashMap<ChatContactBean, Boolean>();   	
	}
	
	public static OfflineMsgGetStatusCache getInstance()
	{
		if(instance == null){
			synchronized (OfflineMsgGetStatusCache.class) {
				if(instance == null){
					instance = new OfflineMsgGetStatusCache();
				}
			}
		}
		
		return instance;
	}
	
	public static void clear()
	{
		if(instance!=null && instance.mCache!=null)
		{
			instance.mCache.clear();
		}
	}
	
	public void put(ChatContactBean contact,boolean value)
	{
		mCache.put(contact, value);
	}
	
	/**
	 * A null contact gives false. A null map is recreated and also gives false; exceptions and
	 * errors are printed and give false.
	 */
	public boolean contains(ChatContactBean contact)
	{
		boolean result = false;
		if(contact == null)
		{
			return result;
		}
		try {
			if(mCache == null){
				mCache = new HashMap<ChatContactBean, Boolean>();
			}else{
				result = mCache.containsKey(contact);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}
		return result;
	}

}
