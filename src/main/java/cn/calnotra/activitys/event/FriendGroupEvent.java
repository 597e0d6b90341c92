/*
 * Event holding one int code; the no-argument constructor leaves code at 0.
 */
package cn.calnotra.activitys.event;

public class FriendGroupEvent
{
	public int code;
	
	
	public FriendGroupEvent()
	{
	}
	
	
	public FriendGroupEvent( int code )
	{
		this.code = code;
	}
}
