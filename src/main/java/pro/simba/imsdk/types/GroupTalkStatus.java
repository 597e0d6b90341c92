/*
 * Records one member's mute status in one group, keyed by user and group numbers, with the flag,
 * type and expiry kept as raw numbers. Each field starts at 0 and has a getter and setter that
 * only read or assign.
 */
package pro.simba.imsdk.types;

/**
 * 名称：群禁言状态结构体
 */
public class GroupTalkStatus{
	private int userNumber = 0;//群成员UIN       	
	private int groupNumber = 0;//群UIN         	
	private short forbidTalk = 0;//禁言标记         	
	private short type = 0;//禁言类型          	
	private int expired = 0;//禁言到期时间        	
	
	
	public int getUserNumber() {
		return userNumber;
	}
	public int getGroupNumber() {
		return groupNumber;
	}
	public short getForbidTalk() {
		return forbidTalk;
	}
	public short getType() {
		return type;
	}
	public int getExpired() {
		return expired;
	}
	public void setUserNumber(int userNumber) {
		this.userNumber = userNumber;
	}
	public void setGroupNumber(int groupNumber) {
		this.groupNumber = groupNumber;
	}
	public void setForbidTalk(short forbidTalk) {
		this.forbidTalk = forbidTalk;
	}
	public void setType(short type) {
		this.type = type;
	}
	public void setExpired(int expired) {
		this.expired = expired;
	}
	
}
