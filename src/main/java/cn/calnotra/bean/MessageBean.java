/*
 * Abstract base for messages that appear in the conversation list. Subclasses supply the contact,
 * content and send time. The base class holds the sync flag, which defaults to false, and the
 * update flag, which defaults to true.
 */
package cn.calnotra.bean;

import java.io.Serializable;

public abstract class MessageBean implements Serializable
{


	protected boolean isSyncMsg=false;
	
	public abstract ChatContactBean getContact(boolean isNew);
	
	public abstract String getContent();
	
	public abstract long getSenderTime();
	
	
	/** 是否要更新会话列表 */
	public boolean isUpdateContact=true;
	
	/**是否是同步消息*/
	public boolean isSyncMsg() {
		return isSyncMsg;
	}

	public void setSyncMsg(boolean isSyncMsg) {
		this.isSyncMsg = isSyncMsg;
	}
	

	
}
