/*
 * Holds an organization invitation as a bean filled through setters, and renders it through
 * SysMsgNode. The sender name is the inviter's organization name and the title is fixed.
 * getContent builds a new sentence from FromName alone, so a value passed to setContent does not
 * change what it returns. The content, applicationContent and result fields have package access,
 * so classes in this package can read them without the getters.
 */
package cn.calnotra.bean;

public class InviteEnterSysMsg implements SysMsgNode
{

	private String FromNbr ;//发邀请者的账号
	private String FromName;//发邀请者的名字
	private long FromEnterId;//发邀请者的企业id
	private String FromEnterName;//发邀请者的企业名.
	private String inviteBuddy;
	private long InviteTime;//邀请时间。
	private long deptId;
	private String invitationCode;
	String content;
	String applicationContent;
    int result;

    public String getApplicationContent() {
        return applicationContent;
    }

    public void setApplicationContent(String applicationContent) {
        this.applicationContent = applicationContent;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getDeptId() {
        return deptId;
    }

    public void setDeptId(long deptId) {
        this.deptId = deptId;
    }

    public String getInvitationCode() {
        return invitationCode;
    }

    public void setInvitationCode(String invitationCode) {
        this.invitationCode = invitationCode;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getFromEnterName() {
		return FromEnterName;
	}
	public void setFromEnterName(String fromEnterName) {
		this.FromEnterName = fromEnterName;
	}
	public String getFromName() {
		return FromName;
	}
	public void setFromName(String fromName) {
		this.FromName = fromName;
	}
	public long getFromEnterId() {
		return FromEnterId;
	}
	public void setFromEnterId(long fromEnterId) {
		this.FromEnterId = fromEnterId;
	}
	public String getInviteBuddy() {
		return inviteBuddy;
	}
	public void setInviteBuddy(String inviteBuddy) {
		this.inviteBuddy = inviteBuddy;
	}
	public long getInviteTime() {
		return InviteTime;
	}
	public void setInviteTime(long inviteTime) {
		this.InviteTime = inviteTime;
	}
	public String getFromNbr() {
		return FromNbr;
	}
	public void setFromNbr(String fromNbr) {
		this.FromNbr = fromNbr;
	}
	/**
	 * 获取发送者名称，即邀请者的企业名
	 */
	@Override
    public String getSenderName()
	{
		// Returns null if setFromEnterName was never called.
		String name =FromEnterName;
		return name;
	}
	
	@Override
    public String getContent()
	{
		String content = "";
		// For example, FromName "X" gives "我是X,邀请您加入该组织"; a null FromName is formatted as the text
		// "null".
		content = String.format("我是%s,邀请您加入该组织", FromName);
		return content;
	}

	@Override
    public String getTitle()
	{
		return "组织架构系统消息";
	}

}
