/*
 * Plain holder of one event template; its String id is either passed in or derived from
 * bizTypeCode and eventCode by generatePrimaryKey, and nothing else computes or checks a value.
 */
package pro.simba.db.person.bean;

/**
 * One event template of a business type.
 */
public class EventTemplateTable {
    private String bizTypeCode;
    private String eventName;
    private String eventCode;
    private String contentFormat;
    /**
     * actionType, feedbackFlag and version are shorts, so an int value needs a cast and only
     * -32768 to 32767 fits.
     */
    private short actionType;
    private String actionUrl;
    private String notifyScopeDesc;
    private short feedbackFlag;
    private short version;
    private String remark;
    private String id;

    /**
     * Leaves every String null and the shorts 0.
     */
    public EventTemplateTable() {
    }

    /**
     * id is the last argument and is stored as given; generatePrimaryKey is not called, so the key
     * need not match bizTypeCode and eventCode.
     */
    public EventTemplateTable(String bizTypeCode, String eventName, String eventCode, String contentFormat, short actionType, String actionUrl, String notifyScopeDesc, short feedbackFlag, short version, String remark, String id) {
        this.bizTypeCode = bizTypeCode;
        this.eventName = eventName;
        this.eventCode = eventCode;
        this.contentFormat = contentFormat;
        this.actionType = actionType;
        this.actionUrl = actionUrl;
        this.notifyScopeDesc = notifyScopeDesc;
        this.feedbackFlag = feedbackFlag;
        this.version = version;
        this.remark = remark;
        this.id = id;
    }

    /**
     * The key is bizTypeCode and eventCode joined by "_", e.g. "friend" and "apply" give
     * "friend_apply".
     */
    public void generatePrimaryKey() {
        // Call after both codes are set and again after either changes, since the setters leave id
        // untouched; a null code is written as "null", giving "friend_null" when eventCode is
        // null.
        this.id = bizTypeCode + "_" + eventCode;
    }

    public String getBizTypeCode() {
        return bizTypeCode;
    }

    public void setBizTypeCode(String bizTypeCode) {
        this.bizTypeCode = bizTypeCode;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getEventCode() {
        return eventCode;
    }

    public void setEventCode(String eventCode) {
        this.eventCode = eventCode;
    }

    public String getContentFormat() {
        return contentFormat;
    }

    public void setContentFormat(String contentFormat) {
        this.contentFormat = contentFormat;
    }

    public short getActionType() {
        return actionType;
    }

    public void setActionType(short actionType) {
        this.actionType = actionType;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public String getNotifyScopeDesc() {
        return notifyScopeDesc;
    }

    public void setNotifyScopeDesc(String notifyScopeDesc) {
        this.notifyScopeDesc = notifyScopeDesc;
    }

    public short getFeedbackFlag() {
        return feedbackFlag;
    }

    public void setFeedbackFlag(short feedbackFlag) {
        this.feedbackFlag = feedbackFlag;
    }

    public short getVersion() {
        return version;
    }

    public void setVersion(short version) {
        this.version = version;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getId() {
        return id;
    }

    /**
     * Overwrites the key directly, without the bizTypeCode and eventCode form.
     */
    public void setId(String id) {
        this.id = id;
    }
}
