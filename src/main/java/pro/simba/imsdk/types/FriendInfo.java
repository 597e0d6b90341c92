/*
 * Holds one friend's profile as a mutable bean, with one getter and setter per field that only
 * read or assign. Each field starts at a non-null default: 0, an empty string, Sex.SEX_UNKNOWN or
 * FriendState.FRIEND_STATE_NORMAL. Callers fill it field by field after creating it with the
 * implicit no-argument constructor.
 */
package pro.simba.imsdk.types;

/**
 * 名称：FriendInfo.java
 * 描述：好友信息类
 */
public class FriendInfo{

	private int friendNumber = 0;//好友UIN
	private String mobile = "";  //用户手机号
	private String nickName = "";//用户昵称
	private String personalSignature   = "";//个性签名
	/**
	 * Starts as SEX_UNKNOWN rather than null, so a freshly built object can be read without a null
	 * check until setSex is called.
	 */
	private Sex sex = Sex.SEX_UNKNOWN;//性别
	private String avatar = "";//头像URL
	private int fgroupId = 0;//分组ID
	private String friendAlias = "";//好友昵称   	
	/**
	 * Defaults to FRIEND_STATE_NORMAL (code 0), not FRIEND_STATE_NULL, so an unfilled record reads
	 * as an active friend.
	 */
	private FriendState state = FriendState.FRIEND_STATE_NORMAL;//好友状态      
	private String homeTelephone = ""; //家庭电话
	private String email = "";         //电子邮件
	private String extend = "";        //备用字段       
	
	
	public int getFriendNumber() {
		return friendNumber;
	}
	public String getMobile() {
		return mobile;
	}
	public String getNickName() {
		return nickName;
	}
	public String getPersonalSignature() {
		return personalSignature;
	}
	public Sex getSex() {
		return sex;
	}
	public String getAvatar() {
		return avatar;
	}
	public int getFgroupId() {
		return fgroupId;
	}
	public String getFriendAlias() {
		return friendAlias;
	}
	public FriendState getState() {
		return state;
	}
	public String getHomeTelephone() {
		return homeTelephone;
	}
	public String getEmail() {
		return email;
	}
	public String getExtend() {
		return extend;
	}
	/**
	 * None of the setters validate or copy their argument, so passing null replaces the non-null
	 * default with null.
	 */
	public void setFriendNumber(int friendNumber) {
		this.friendNumber = friendNumber;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public void setPersonalSignature(String personalSignature) {
		this.personalSignature = personalSignature;
	}
	public void setSex(Sex sex) {
		this.sex = sex;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public void setFgroupId(int fgroupId) {
		this.fgroupId = fgroupId;
	}
	public void setFriendAlias(String friendAlias) {
		this.friendAlias = friendAlias;
	}
	public void setState(FriendState state) {
		this.state = state;
	}
	public void setHomeTelephone(String homeTelephone) {
		this.homeTelephone = homeTelephone;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public void setExtend(String extend) {
		this.extend = extend;
	}
	
}
