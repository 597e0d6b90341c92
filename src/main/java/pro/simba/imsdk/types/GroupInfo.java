/*
 * Carries the full settings of one group as a mutable bean. Alongside plain values such as name,
 * member count and IDs, it holds enum-typed settings for join approval, member invitation, history
 * visibility, attribute, type, state, mute and reminders. Every field starts non-null. Most enum
 * fields default to their NULL constant (code -1), while groupState, reminder and reminderStrategy
 * default to a concrete setting. Each field has a getter and setter that only read or assign, so
 * the object holds whatever callers put in, including null.
 */
package pro.simba.imsdk.types;

/**
 * 名称：群信息结构体
 */
public class GroupInfo{
	private int groupNumber = 0;//群UIN       	
	private String name = "";//群名称         	
	private int userNumber = 0;//群创建者UIN     
	private String nickName = "";//群显示昵称     
	private String userAvatar = "";//群显示头像     
	private String avatar = "";//群头像      
	private String synopsis = "";//群简介      
	private String bulletin = "";//群公告      
	/**
	 * The member count is a short, so its range is -32768..32767; an int cast down to fit wraps,
	 * e.g. (short) 40000 becomes -25536.
	 */
	private short numbers = 0;//群人数      
	/**
	 * Defaults to the NULL constant, whose getValue() is -1, so an unset setting can be told apart
	 * from a real one such as code 0.
	 */
	private GroupIdentityVerification identityVerification = GroupIdentityVerification.GROUP_IDENTITY_VERIFICATION_NULL;//是否需要身份认证
	private GroupOpenInvitation openInvitation = GroupOpenInvitation.GROUP_OPEN_INVITATION_NULL; //是否允许普通成员邀请入群
	private GroupShowRecord showRecord = GroupShowRecord.GROUP_SHOW_RECORD_NULL; //入群时是否显示聊天记录      
	private GroupAttribute attribute = GroupAttribute.GROUP_ATTRIBUTE_NULL; //详见群属性(0:组内群;1:秘密群;2:公开群)        
	private GroupType groupType = GroupType.GROUP_TYPE_NULL; //群类型(0:普通群;1:组内群;2:组织内全员群;3:部门群;4:多部门群)               
	/**
	 * Held as an int, whereas numbers is a short, so the two fields have different ranges when
	 * compared or copied.
	 */
	private int groupSize = 0;//群容量        
	/**
	 * Unlike most enum settings here, starts at GROUP_STATE_ENABLE rather than GROUP_STATE_NULL,
	 * so an unfilled GroupInfo reads as an active group.
	 */
	private GroupState groupState = GroupState.GROUP_STATE_ENABLE;//状态详见枚举类      
	private int enterId = 0;//群成员来源ID       
	private String deptId = "";//行政部门ID         
	private GroupmMemberInvitationFlag memberInvitationFlag = GroupmMemberInvitationFlag.GROUP_MEMBER_INVITATION_FLAG_NULL;//被邀请入群标记
	private GroupAllForbidTalk allForbitTalk = GroupAllForbidTalk.GROUP_ALL_FORBID_TALK_NULL;//全员禁言标记
	/**
	 * Reminder and reminderStrategy default to REMINDER_NO and REMINDER_STRATEGY_FLASHING instead
	 * of a null constant, so a new object already carries a concrete reminder setting.
	 */
	private Reminder reminder = Reminder.REMINDER_NO;//免打扰标记           
	private ReminderStrategy reminderStrategy = ReminderStrategy.REMINDER_STRATEGY_FLASHING;//免打扰提醒策略           
	private String         extend="";//备用字段
	
	
	/**
	 * Getters return the stored references directly. For enum fields, calling getValue() on the
	 * result gives the integer code; for example, getGroupType().getValue() is -1 until
	 * setGroupType is called.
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
	public GroupOpenInvitation getOpenInvitation() {
		return openInvitation;
	}
	public GroupShowRecord getShowRecord() {
		return showRecord;
	}
	public GroupAttribute getAttribute() {
		return attribute;
	}
	public GroupType getGroupType() {
		return groupType;
	}
	public int getGroupSize() {
		return groupSize;
	}
	public GroupState getGroupState() {
		return groupState;
	}
	public int getEnterId() {
		return enterId;
	}
	public String getDeptId() {
		return deptId;
	}
	public GroupmMemberInvitationFlag getMemberInvitationFlag() {
		return memberInvitationFlag;
	}
	public GroupAllForbidTalk getAllForbitTalk() {
		return allForbitTalk;
	}
	public Reminder getReminder() {
		return reminder;
	}
	public ReminderStrategy getReminderStrategy() {
		return reminderStrategy;
	}
	public String getExtend() {
		return extend;
	}
	
	
	/**
	 * Setters assign without validation or copying. Passing null to an enum setter makes the
	 * matching getter return null, so a later getValue() call on that result throws
	 * NullPointerException.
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
	public void setOpenInvitation(GroupOpenInvitation openInvitation) {
		this.openInvitation = openInvitation;
	}
	public void setShowRecord(GroupShowRecord showRecord) {
		this.showRecord = showRecord;
	}
	public void setAttribute(GroupAttribute attribute) {
		this.attribute = attribute;
	}
	public void setGroupType(GroupType groupType) {
		this.groupType = groupType;
	}
	public void setGroupSize(int groupSize) {
		this.groupSize = groupSize;
	}
	public void setGroupState(GroupState groupState) {
		this.groupState = groupState;
	}
	public void setEnterId(int enterId) {
		this.enterId = enterId;
	}
	public void setDeptId(String deptId) {
		this.deptId = deptId;
	}
	public void setMemberInvitationFlag(
			GroupmMemberInvitationFlag memberInvitationFlag) {
		this.memberInvitationFlag = memberInvitationFlag;
	}
	public void setAllForbitTalk(GroupAllForbidTalk allForbitTalk) {
		this.allForbitTalk = allForbitTalk;
	}
	public void setReminder(Reminder reminder) {
		this.reminder = reminder;
	}
	public void setReminderStrategy(ReminderStrategy reminderStrategy) {
		this.reminderStrategy = reminderStrategy;
	}
	public void setExtend(String extend) {
		this.extend = extend;
	}
	
}
