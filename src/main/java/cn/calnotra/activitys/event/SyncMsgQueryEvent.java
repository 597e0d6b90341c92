/*
 * Query event carrying a contact and a requested size. The constructor leaves list null until a
 * caller assigns it.
 */
package cn.calnotra.activitys.event;

import cn.calnotra.bean.ChatContactBean;
import cn.calnotra.bean.SimbaChatMessage;

import java.util.List;

public class SyncMsgQueryEvent
{
	public ChatContactBean contact;
	public List<SimbaChatMessage> list;
	public int size;
	public SyncMsgQueryEvent(ChatContactBean contact,int  size)
	{
		this.contact = contact;
		this.size = size;
	}
}
