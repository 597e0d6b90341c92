package cn.calnotra.bean;

/**
 * The title, sender name and detail text shown for one system message.
 */
public interface SysMsgNode {
	// 系统消息标题，如 好友验证
	public String getTitle();
	
	// 系统消息的发送者名字，如组织名称，群名称
	public String getSenderName();
	
	// 系统消息的详细,如xxx申请为你的好友
	public String getContent();
}
