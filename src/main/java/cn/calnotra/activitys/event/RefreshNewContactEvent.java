package cn.calnotra.activitys.event;

/**
 * @Title: RefreshNewContactEvent.java
 * @Package cn.calnotra.activitys.event
 * @Description: 刷新新的朋友
 */
public class RefreshNewContactEvent {
	public int code;
	// 通知
	public static final int NOTIFY = 1;
	
	
	/**
	 * code stays 0 here, which differs from NOTIFY, the only defined code.
	 */
	public RefreshNewContactEvent()
	{
	}
	
	
	public RefreshNewContactEvent( int code )
	{
		this.code = code;
	}
	
}
