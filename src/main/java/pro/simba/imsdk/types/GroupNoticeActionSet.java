/*
 * Holds one group's notice setting as a group number plus two raw short codes; each field has a
 * getter and setter that only assign, and all three start at 0.
 */
package pro.simba.imsdk.types;

/**
 * 群消息免打扰设置 
 */
public class GroupNoticeActionSet{
	
	private int groupNumber = 0;//群UIN     
	private short actionType = 0;//提醒类型
	private short notify_state = 0;//通知状态
	
	
	public int getGroupNumber() {
		return groupNumber;
	}
	public short getActionType() {
		return actionType;
	}
	public short getNotify_state() {
		return notify_state;
	}
	public void setGroupNumber(int groupNumber) {
		this.groupNumber = groupNumber;
	}
	public void setActionType(short actionType) {
		this.actionType = actionType;
	}
	public void setNotify_state(short notify_state) {
		this.notify_state = notify_state;
	}
	
}
