/*
 * Plain bean for one verification notice row, keyed by the msgId string. msgType, noticeType,
 * countFlag and result are raw ints, and bizTypeCode, eventCode, businessId and data are raw
 * strings; none is interpreted or checked in this class. The constructor and setters store values
 * as given and the getters return them.
 */
package pro.simba.db.person.bean;

/**
 * One system notice (friend, group or enterprise verification), keyed by message id.
 */
public class VerifyInfoTable {
    private String msgId;
    /**
     * Raw int codes with no constants or range checks here; 0 after the no-argument constructor.
     */
    private int msgType;
    private int noticeType;
    private String bizTypeCode;
    private String eventCode;
    private String businessId;
    private String content;
    private String data;
    private String version;
    private String messageSource;
    /**
     * A long time value whose unit is set by whoever fills it; it is not converted here.
     */
    private long sendTime;
    private int countFlag;
    /**
     * False after the no-argument constructor.
     */
    private boolean isShow;
    /**
     * Plain int result code, 0 until set.
     */
    private int result;

    /**
     * Leaves strings null, numbers 0 and isShow false.
     */
    public VerifyInfoTable() {
    }

    /**
     * Assigns each of the fourteen arguments to its field of the same name with no validation.
     */
    public VerifyInfoTable(String msgId, int msgType, int noticeType, String bizTypeCode, String eventCode, String businessId, String content, String data, String version, String messageSource, long sendTime, int countFlag, boolean isShow, int result) {
        this.msgId = msgId;
        this.msgType = msgType;
        this.noticeType = noticeType;
        this.bizTypeCode = bizTypeCode;
        this.eventCode = eventCode;
        this.businessId = businessId;
        this.content = content;
        this.data = data;
        this.version = version;
        this.messageSource = messageSource;
        this.sendTime = sendTime;
        this.countFlag = countFlag;
        this.isShow = isShow;
        this.result = result;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public int getNoticeType() {
        return noticeType;
    }

    public void setNoticeType(int noticeType) {
        this.noticeType = noticeType;
    }

    public String getBizTypeCode() {
        return bizTypeCode;
    }

    public void setBizTypeCode(String bizTypeCode) {
        this.bizTypeCode = bizTypeCode;
    }

    public String getEventCode() {
        return eventCode;
    }

    public void setEventCode(String eventCode) {
        this.eventCode = eventCode;
    }

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getMessageSource() {
        return messageSource;
    }

    public void setMessageSource(String messageSource) {
        this.messageSource = messageSource;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public int getCountFlag() {
        return countFlag;
    }

    public void setCountFlag(int countFlag) {
        this.countFlag = countFlag;
    }

    /**
     * The boolean getter is named getIsShow rather than isShow, so property access by name goes
     * through getIsShow and setIsShow.
     */
    public boolean getIsShow() {
        return isShow;
    }

    public void setIsShow(boolean isShow) {
        this.isShow = isShow;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
