/*
 * Describes one member of a group as a mutable bean whose getters and setters only read or assign.
 * Fields start at 0, empty strings or GROUP_MEMBER_IDENTITY_NORMAL.
 */
package pro.simba.imsdk.types;

/**
 * 名称：群成员
 */
public class GroupMember{
	private int userMember = 0; //群成员UIN       	
	private String nickName = "";//群成员昵称        	
	private String memberAlias = "";//群成员备注        	
	private String avatar = "";  //群成员头像        	
	/**
	 * Defaults to the ordinary-member constant rather than GROUP_MEMBER_IDENTITY_NULL, so a new
	 * object reads as a regular member with code 0.
	 */
	private GroupMemberIdentity memberIdentity = GroupMemberIdentity.GROUP_MEMBER_IDENTITY_NORMAL;//群成员身份（0:普通成员1:管理员2:群主）     	
	/**
	 * forbidTalk and expired are stored as raw numbers with no enum or conversion, and setting one
	 * does not change the other.
	 */
	private short forbidTalk = 0; //禁言标记            	
	private int expired = 0; //禁言到期时间        	
	private String extend = "";  //备用字段        	        

	
	public int getUserMember() {
		return userMember;
	}
	public String getNickName() {
		return nickName;
	}
	public String getMemberAlias() {
		return memberAlias;
	}
	public String getAvatar() {
		return avatar;
	}
	public GroupMemberIdentity getMemberIdentity() {
		return memberIdentity;
	}
	public short getForbidTalk() {
		return forbidTalk;
	}
	public int getExpired() {
		return expired;
	}
	public String getExtend() {
		return extend;
	}
	public void setUserMember(int userMember) {
		this.userMember = userMember;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public void setMemberAlias(String memberAlias) {
		this.memberAlias = memberAlias;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public void setMemberIdentity(GroupMemberIdentity memberIdentity) {
		this.memberIdentity = memberIdentity;
	}
	public void setForbidTalk(short forbidTalk) {
		this.forbidTalk = forbidTalk;
	}
	public void setExpired(int expired) {
		this.expired = expired;
	}
	public void setExtend(String extend) {
		this.extend = extend;
	}
	
	
}
