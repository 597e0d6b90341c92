/*
 * Result event for group creation. code is SUCCEE (0) or FAIL (-1), and gid is set only by the
 * success path.
 */
package cn.calnotra.activitys.event;

public class CreateGroupEvent
{
	public int code;
	// 0.操作成功
	public static final int SUCCEE = 0;
	// -1.操作失败
	public static final int FAIL = -1;
	
	public long gid;
	
	
	public CreateGroupEvent( int code )
	{
		this.code = code;
	}
	
	
	public CreateGroupEvent( int code, long gid )
	{
		this.code = code;
		this.gid = gid;
	}
	
	
	/**
	 * gid stays 0 here, so handlers must check code before reading gid.
	 */
	public static CreateGroupEvent createGroupFailEvent()
	{
		return new CreateGroupEvent(FAIL);
	}
	
	
	public static CreateGroupEvent createGroupSucceeEvent( long gid )
	{
		return new CreateGroupEvent(SUCCEE, gid);
	}
}
