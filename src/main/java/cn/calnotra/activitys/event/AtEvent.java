/*
 * Event with two shapes told apart by code. ONCLICK carries a nickname, simbaid and userid, while
 * NOTIFY carries a ChatContactBean.
 */
package cn.calnotra.activitys.event;

import cn.calnotra.bean.ChatContactBean;

public class AtEvent
{
	public long simbaid;
	public String nickName;
	public long userid;
	/**
	 * 通过code来区分事件
	 */
	public int code;
	// 点击
	public static final int ONCLICK = 1;
	// 通知
	public static final int NOTIFY = 2;
	
	public ChatContactBean chatContactBean;
	
	
	public AtEvent( String nickName, long simbaid, long userid )
	{
		this.simbaid = simbaid;
		this.nickName = nickName;
		this.userid = userid;
		this.code = ONCLICK;
	}
	
	
	/**
	 * Leaves simbaid, userid and nickName at 0 and null, so NOTIFY handlers should read only
	 * chatContactBean.
	 */
	public AtEvent( ChatContactBean chatContactBean )
	{
		this.code = NOTIFY;
		this.chatContactBean = chatContactBean;
	}
}
