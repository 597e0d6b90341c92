/*
 * Describes one event-reminder template: business type and event codes, a name, a content format
 * string, an action type and URL, a reminder setting, a count, a notification scope description, a
 * feedback flag, a version and a remark. All strings default to "", the short fields to 0 and
 * reminder to REMINDER_NO, so no getter returns null on a fresh instance. Setters store values
 * unchecked.
 */
package pro.simba.imsdk.types;

/**
 * @ClassName: EventTemplate
 * @Description: 事物提醒模版
 */
public class EventTemplate {
    /** 业务类型代码 */
    private String bizTypeCode;
    /** 事物名称 */
    private String eventName;
    /** 事物代码 */
    private String eventCode;
    /** 内容格式 */
    private String contentFormat;
    /** 操作类型 */
    private short actionType;
    /** 提醒 */
    private Reminder reminder;
    /** 事物提醒数量 */
    private short count;
    /** 操作URL */
    private String actionUrl;
    /** 通知范围描述 */
    private String notifyScopeDesc;
    /** 反馈标记 */
    private short feedbackFlag;
    /** 版本 */
    private short version;
    /** 备注 */
    private String remark;

    public EventTemplate() {
        this.bizTypeCode = "";
        this.eventName = "";
        this.eventCode = "";
        // contentFormat is held as text only; nothing here fills it in or checks it against any
        // values.
        this.contentFormat = "";
        // actionType, count, feedbackFlag and version are short, so they hold at most 32767. A
        // caller converting from int must cast, which wraps larger numbers: (short) 40000 becomes
        // -25536.
        this.actionType = 0;
        this.reminder = Reminder.REMINDER_NO;
        this.count = 0;
        this.actionUrl = "";
        this.notifyScopeDesc = "";
        this.feedbackFlag = 0;
        this.version = 0;
        this.remark = "";
    }

    public String getBizTypeCode() {
        return bizTypeCode;
    }

    public String getEventName() {
        return eventName;
    }

    public String getEventCode() {
        return eventCode;
    }

    public String getContentFormat() {
        return contentFormat;
    }

    public short getActionType() {
        return actionType;
    }

    public Reminder getReminder() {
        return reminder;
    }

    public short getCount() {
        return count;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public String getNotifyScopeDesc() {
        return notifyScopeDesc;
    }

    public short getFeedbackFlag() {
        return feedbackFlag;
    }

    public short getVersion() {
        return version;
    }

    public String getRemark() {
        return remark;
    }

    public void setBizTypeCode(String bizTypeCode) {
        this.bizTypeCode = bizTypeCode;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setEventCode(String eventCode) {
        this.eventCode = eventCode;
    }

    public void setContentFormat(String contentFormat) {
        this.contentFormat = contentFormat;
    }

    public void setActionType(short actionType) {
        this.actionType = actionType;
    }

    public void setReminder(Reminder reminder) {
        this.reminder = reminder;
    }

    /**
     * Takes a short, so a caller holding an int count must cast it, and a count of 32768 would
     * arrive as -32768.
     */
    public void setCount(short count) {
        this.count = count;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public void setNotifyScopeDesc(String notifyScopeDesc) {
        this.notifyScopeDesc = notifyScopeDesc;
    }

    public void setFeedbackFlag(short feedbackFlag) {
        this.feedbackFlag = feedbackFlag;
    }

    public void setVersion(short version) {
        this.version = version;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
