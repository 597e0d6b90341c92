/*
 * Holds the publicly visible subset of a group's data. It has the same identity, naming, count,
 * approval, type, capacity and source fields as GroupInfo, but none of its invitation, history,
 * attribute, state, mute or reminder settings. Each field has a getter and setter that only read
 * or assign, and every field starts non-null.
 */
package pro.simba.imsdk.types;

/**
 *  名称：公有群信息
 */
public class GroupPublicInfo{
	private int groupNumber = 0;//群UIN       
	private String name = "";//群名称         
	private int userNumber = 0;//群创建者UIN     
	private String nickName = "";//群显示昵称     
	private String userAvatar = "";//群显示头像     
	private String avatar = "";//群头像      
	private String synopsis = "";//群简介      
	private String bulletin = "";//群公告      
	/**
	 * A short, like GroupInfo.numbers, so values beyond 32767 cannot be held, and copying between
	 * the two needs no cast.
	 */
	private short numbers = 0;//群人数      
	/**
	 * Starts at GROUP_IDENTITY_VERIFICATION_NULL (code -1), as groupType below does, so unset
	 * settings can be told apart from code 0.
	 */
	private GroupIdentityVerification identityVerification = GroupIdentityVerification.GROUP_IDENTITY_VERIFICATION_NULL;//是否需要身份认证
	private GroupType groupType = GroupType.GROUP_TYPE_NULL; //群类型(0:普通群1:组织内群2:组织内全员群3:部门群4:多部门群)               
	private int groupSize = 0;//群容量        
	private int enterId = 0;//群成员来源ID       
	private String deptId = "";//行政部门ID         
	private String extend = "";//备用字段
	
	/**
	 * Getters return stored values directly. No field is derived from another, so groupSize and
	 * numbers are never checked against each other.
	 */
	public int getGroupNumber() {
		return groupNumber;
	}
	public String getName() {
		return name;
	}
	public int getUserNumber() {
		return userNumber;
	}
	public String getNickName() {
		return nickName;
	}
	public String getUserAvatar() {
		return userAvatar;
	}
	public String getAvatar() {
		return avatar;
	}
	public String getSynopsis() {
		return synopsis;
	}
	public String getBulletin() {
		return bulletin;
	}
	public short getNumbers() {
		return numbers;
	}
	public GroupIdentityVerification getIdentityVerification() {
		return identityVerification;
	}
	public GroupType getGroupType() {
		return groupType;
	}
	public int getGroupSize() {
		return groupSize;
	}
	public int getEnterId() {
		return enterId;
	}
	public String getDeptId() {
		return deptId;
	}
	public String getExtend() {
		return extend;
	}
	/**
	 * Setters store arguments as given, null included, so the non-null defaults hold only until a
	 * setter overrides them.
	 */
	public void setGroupNumber(int groupNumber) {
		this.groupNumber = groupNumber;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setUserNumber(int userNumber) {
		this.userNumber = userNumber;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public void setUserAvatar(String userAvatar) {
		this.userAvatar = userAvatar;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public void setSynopsis(String synopsis) {
		this.synopsis = synopsis;
	}
	public void setBulletin(String bulletin) {
		this.bulletin = bulletin;
	}
	public void setNumbers(short numbers) {
		this.numbers = numbers;
	}
	public void setIdentityVerification(
			GroupIdentityVerification identityVerification) {
		this.identityVerification = identityVerification;
	}
	public void setGroupType(GroupType groupType) {
		this.groupType = groupType;
	}
	public void setGroupSize(int groupSize) {
		this.groupSize = groupSize;
	}
	public void setEnterId(int enterId) {
		this.enterId = enterId;
	}
	public void setDeptId(String deptId) {
		this.deptId = deptId;
	}
	public void setExtend(String extend) {
		this.extend = extend;
	}
	
}
