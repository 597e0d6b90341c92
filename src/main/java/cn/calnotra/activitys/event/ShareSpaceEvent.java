/*
 * Event naming a folder inside a group. The constructor leaves type and code at 0, and since
 * REFRESH is also 0, an unassigned type already equals REFRESH.
 */
package cn.calnotra.activitys.event;

public class ShareSpaceEvent {
	
	
	public static final int REFRESH=0x00;
	
	public long foldid;
	public long groupid;
	/**
	 * 操作类型
	 */
	public int type;
	
	public int code;
	
	
	public ShareSpaceEvent(long gid,long fid){
		
		this.groupid=gid;
		this.foldid=fid;
	}
	
}
