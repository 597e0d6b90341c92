/*
 * Message content types, each paired with an int code, converted both ways by getValue and
 * findByValue. Codes 0 to 17 are consecutive built-in types, while 1000 and 2000 sit apart for
 * user-defined and system notification messages.
 */
package pro.simba.imsdk.types;

public enum MessageType {

	MSGTYPE_UNKNOW(0),				/*未知消息*/
	MSGTYPE_MSG(1),					/*普通文本消息*/			
	MSGTYPE_AUTOREPLY(2),			/*自动回复消息*/
	MSGTYPE_SIGN(3),				/*个人签名*/					
	MSGTYPE_AUDIO_OFFLINE(4),		/*离线语音消息*/
	MSGTYPE_VIDEO_OFFLINE(5),		/*离线视频消息*/
	MSGTYPE_POSTION(6),				/*位置信息*/
	MSGTYPE_WINDOW_SHAKE(7),		/*窗口闪动*/
	MSGTYPE_ONLINE_FILE(8),			/*在线文件消息*/
	MSGTYPE_OFFLINE_FILE(9),		/*离线文件消息*/
	MSGTYPE_GROUP_FILE(10),			/*群内公共文件消息*/
	MSGTYPE_AUDIO_ONLINE(11),		/*在线语音消息*/				
	MSGTYPE_VIDEO_ONLINE(12),		/*在线视频消息*/
	MSGTYPE_LINK_MSG(13),			/*链接消息*/
	MSGTYPE_RECALL_MSG(14),			/*被撤回的消息会话*/
	MSGTYPE_RECEIPT_MSG(15),		/*回执信息*/
	MSGTYPE_METTING_MSG(16),		/*邀请同事参会*/
	MSGTYPE_FORWARD_MSGS(17),		/*转发消息*/
	/**
	 * Codes 18 to 999 belong to no constant, so findByValue maps them to MSGTYPE_UNKNOW.
	 */
	MSGTYPE_USER_DEFINE(1000),		/*自定义消息*/				
	MSGTYPE_SYSTEM_NOTIFY(2000);	/*系统通用消息*/
	
	private final int value;
	private MessageType(int value) {
		this.value = value;
	}
	
	public int getValue() {
		return value;
	}
	
	/**
	 * Lookup is a plain switch, so each new constant needs a matching case here; without it,
	 * findByValue would return MSGTYPE_UNKNOW for the new code, and findByValue(t.getValue())
	 * would no longer give back t.
	 */
	public static MessageType findByValue(int value) {
		switch (value) {
		case 0:
			return MessageType.MSGTYPE_UNKNOW;
		case 1:
			return MessageType.MSGTYPE_MSG;
		case 2:
			return MessageType.MSGTYPE_AUTOREPLY;
		case 3:
			return MessageType.MSGTYPE_SIGN;
		case 4:
			return MessageType.MSGTYPE_AUDIO_OFFLINE;
		case 5:
			return MessageType.MSGTYPE_VIDEO_OFFLINE;
		case 6:
			return MessageType.MSGTYPE_POSTION;
		case 7:
			return MessageType.MSGTYPE_WINDOW_SHAKE;
		case 8:
			return MessageType.MSGTYPE_ONLINE_FILE;
		case 9:
			return MessageType.MSGTYPE_OFFLINE_FILE;
		case 10:
			return MessageType.MSGTYPE_GROUP_FILE;
		case 11:
			return MessageType.MSGTYPE_AUDIO_ONLINE;
		case 12:
			return MessageType.MSGTYPE_VIDEO_ONLINE;
		case 13:
			return MessageType.MSGTYPE_LINK_MSG;
		case 14:
			return MessageType.MSGTYPE_RECALL_MSG;
		case 15:
			return MessageType.MSGTYPE_RECEIPT_MSG;
		case 16:
			return MessageType.MSGTYPE_METTING_MSG;
		case 17:
			return MessageType.MSGTYPE_FORWARD_MSGS;
		case 1000:
			return MessageType.MSGTYPE_USER_DEFINE;
		case 2000:
			return MessageType.MSGTYPE_SYSTEM_NOTIFY;
		// Unknown codes such as 18 or -5 fall back to MSGTYPE_UNKNOW instead of null, so this
		// method never returns null.
		default:
			return MessageType.MSGTYPE_UNKNOW;
		}
	}
};
