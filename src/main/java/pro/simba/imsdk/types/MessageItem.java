/*
 * Plain data holder for one message, with a getter and setter for each field. Every field is
 * initialised where it is declared: empty strings, zero numbers, false flags and
 * SESSION_TYPE_UNKNOWN. The one exception is messageType, which starts as null. The setters store
 * whatever they are given, with no checks.
 */
package pro.simba.imsdk.types;

/**
 * 名称：MessageItem.java
 * 描述：一条消息（收到的、同步的或漫游的）
 */
public class MessageItem {

	/**
	 * A freshly created item therefore has msgid "", content "", font "", sessionId 0, senderId 0
	 * and timestamp 0, so getters on the string fields return null only after a setter stored
	 * null.
	 */
	private String msgid = "";			//消息ID
	private int sessionId = 0;			//会话ID（单聊为对方用户号，群聊为群号）
	private SessionType sessionType = SessionType.SESSION_TYPE_UNKNOWN;	//会话类型
	private int senderId = 0;			//发送者用户号
	/**
	 * Null when the type is unknown; callers check it before reading its value.
	 */
	private MessageType messageType;	//消息类型
	private String content = "";		//消息内容
	private String font = "";			//字体
	private long timestamp = 0;			//发送时间
	private boolean notify = false;		//是否提醒
	private boolean offline = false;	//是否离线（同步）消息

	public String getMsgid() {
		return msgid;
	}
	public int getSessionId() {
		return sessionId;
	}
	public SessionType getSessionType() {
		return sessionType;
	}
	public int getSenderId() {
		return senderId;
	}
	public MessageType getMessageType() {
		return messageType;
	}
	public String getContent() {
		return content;
	}
	public String getFont() {
		return font;
	}
	public long getTimestamp() {
		return timestamp;
	}
	public boolean isNotify() {
		return notify;
	}
	public boolean isOffline() {
		return offline;
	}

	public void setMsgid(String msgid) {
		this.msgid = msgid;
	}
	public void setSessionId(int sessionId) {
		this.sessionId = sessionId;
	}
	public void setSessionType(SessionType sessionType) {
		this.sessionType = sessionType;
	}
	public void setSenderId(int senderId) {
		this.senderId = senderId;
	}
	public void setMessageType(MessageType messageType) {
		this.messageType = messageType;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setFont(String font) {
		this.font = font;
	}
	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
	public void setNotify(boolean notify) {
		this.notify = notify;
	}
	public void setOffline(boolean offline) {
		this.offline = offline;
	}
}
