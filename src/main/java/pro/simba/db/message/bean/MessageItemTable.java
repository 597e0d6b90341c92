/*
 * Holds one chat message as a plain bean: ids and time, session and sender, content and its
 * digest, and three status codes. Its fields match, in name and order, the columns of the
 * full-text table DBCipherHelper creates, where the session type column is spelled SessionType.
 */
package pro.simba.db.message.bean;

import pro.simba.imsdk.types.SessionType;

/**
 * One chat message of a session, keyed by message id.
 */
public class MessageItemTable {
    /**
     * The only String identifier. Nothing in this bean builds it.
     */
    private String msgid;
    private long timestamp;
    private int messageType;
    /**
     * sessionId and senderId are ints, while SessionTimeStampTable and UnReadNumberTable hold
     * sessionid as a long.
     */
    private int sessionId;
    /**
     * An enum here, unlike the int sessionType of SessionTimeStampTable. SessionTypeConverter
     * turns such a value into its integer code and back.
     */
    private SessionType sessionType;
    private int senderId;
    private String content;
    private String font;
    /**
     * A primitive boolean, so it defaults to false. Its accessors are getIsNotify and setIsNotify,
     * not isNotify.
     */
    private boolean isNotify;
    private int receiveType;
    private String digest;
    /**
     * showStatus, sendStatus and msgSendStatus are stored independently, and nothing here keeps
     * them consistent with one another.
     */
    private int showStatus;
    private int sendStatus;
    private String bodyContent;
    private int msgSendStatus;

    public MessageItemTable() {
    }

    /**
     * Fifteen arguments in field order. Swapping two of the Strings (content, font, digest,
     * bodyContent), or two of the ints, raises no compile error.
     */
    public MessageItemTable(String msgid, long timestamp, int messageType, int sessionId, SessionType sessionType, int senderId, String content, String font, boolean isNotify, int receiveType, String digest, int showStatus, int sendStatus, String bodyContent, int msgSendStatus) {
        this.msgid = msgid;
        this.timestamp = timestamp;
        this.messageType = messageType;
        this.sessionId = sessionId;
        this.sessionType = sessionType;
        this.senderId = senderId;
        this.content = content;
        this.font = font;
        this.isNotify = isNotify;
        this.receiveType = receiveType;
        this.digest = digest;
        this.showStatus = showStatus;
        this.sendStatus = sendStatus;
        this.bodyContent = bodyContent;
        this.msgSendStatus = msgSendStatus;
    }

    public String getMsgid() {
        return msgid;
    }

    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public int getSessionId() {
        return sessionId;
    }

    public void setSessionId(int sessionId) {
        this.sessionId = sessionId;
    }

    public SessionType getSessionType() {
        return sessionType;
    }

    public void setSessionType(SessionType sessionType) {
        this.sessionType = sessionType;
    }

    public int getSenderId() {
        return senderId;
    }

    public void setSenderId(int senderId) {
        this.senderId = senderId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFont() {
        return font;
    }

    public void setFont(String font) {
        this.font = font;
    }

    public boolean getIsNotify() {
        return isNotify;
    }

    public void setIsNotify(boolean isNotify) {
        this.isNotify = isNotify;
    }

    public int getReceiveType() {
        return receiveType;
    }

    public void setReceiveType(int receiveType) {
        this.receiveType = receiveType;
    }

    public String getDigest() {
        return digest;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }

    public int getShowStatus() {
        return showStatus;
    }

    public void setShowStatus(int showStatus) {
        this.showStatus = showStatus;
    }

    public int getSendStatus() {
        return sendStatus;
    }

    public void setSendStatus(int sendStatus) {
        this.sendStatus = sendStatus;
    }

    public String getBodyContent() {
        return bodyContent;
    }

    public void setBodyContent(String bodyContent) {
        this.bodyContent = bodyContent;
    }

    public int getMsgSendStatus() {
        return msgSendStatus;
    }

    public void setMsgSendStatus(int msgSendStatus) {
        this.msgSendStatus = msgSendStatus;
    }
}
