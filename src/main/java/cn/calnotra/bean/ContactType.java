/*
 * Integer codes for the chat types a conversation row can have: user, group, system message,
 * network-disconnected notice, enterprise push, multi-device login and search-only.
 */
package cn.calnotra.bean;

public class ContactType {
	public static final int AllMSGTYPE = 0;
	public static final int USERTYPE = 1; //联系人类型
	public static final int GROUPTYPE = 2;//群类型
	public static final int SYSTEMMSGTYPE = 5; // 单位系统消息
	public static final int NETWORK_DISCONNECT = 8; // 网络断开
	public static final int PUSHMSGTYPE = 9;//企业推送消息类型
	
	public static final int MULTIDEVICETYPE = 16; //多设备登录
	
	public static final int SEARCHTYPE = 51; //单纯进行搜索用的SessionId;
	
}
