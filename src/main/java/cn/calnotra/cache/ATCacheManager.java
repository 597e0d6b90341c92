/*
 * Process-wide map from a ChatContactBean to at most one SimbaChatMessage, reached through a
 * lazily created singleton. Lookups depend on ChatContactBean's equals and hashCode. The static
 * clear empties the map only if the singleton already exists.
 */
package cn.calnotra.cache;

import cn.calnotra.bean.ChatContactBean;
import cn.calnotra.bean.SimbaChatMessage;

import java.util.HashMap;

public class ATCacheManager {
	private HashMap<ChatContactBean,SimbaChatMessage> cache = new HashMap<ChatContactBean, SimbaChatMessage>();
	private static ATCacheManager instance;
	private ATCacheManager(){}
	public static ATCacheManager getInstance(){
		if(instance==null){
			instance = new ATCacheManager();
		}
		return instance;
	}
	public void put(ChatContactBean chatContactBean, SimbaChatMessage msg){
		this.cache.put(chatContactBean, msg);
	}
	public void remove(ChatContactBean chatContactBean){
		if(chatContactBean!=null && cache.containsKey(chatContactBean))
			this.cache.remove(chatContactBean);
	}
	public static void clear(){
		if(instance!=null)
			instance.cache.clear();
	}

	public boolean isContains(ChatContactBean contactBean) {
		return cache.containsKey(contactBean);
	}
	public boolean isContainsValue(SimbaChatMessage simbaChatMessage){
		return cache.containsValue(simbaChatMessage);
	}
	/**
	 * Returns the stored message for the contact, or null when none is stored.
	 */
	public SimbaChatMessage getMsgid(ChatContactBean chatContactBean) {
		return cache.containsKey(chatContactBean) ? cache.get(chatContactBean): null;
	}
	public void remove(SimbaChatMessage message){
		if(message != null) {
			ChatContactBean contactBean = message.getContact();
			if(cache.containsKey(contactBean)) {
				SimbaChatMessage msg = cache.get(contactBean);
				// Comparing msgids keeps a different message stored for the same contact from
				// being removed by this call.
				if(msg != null && msg.msgid != null && msg.msgid.equals(message.msgid)) {
					cache.remove(contactBean);
				}
			}
		}
	}
	
}
