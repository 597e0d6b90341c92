/*
 * Event carrying a group id, set in the constructor and read through getGroupId.
 */
package cn.calnotra.activitys.event;

public class RefreshGroupImageEvent {
	
	long groupId;

	public long getGroupId() {
		return groupId;
	}

	public RefreshGroupImageEvent(long groupId){
		this.groupId = groupId;
	}

}
