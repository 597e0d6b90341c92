/*
 * Mutable bean holding one message template's settings, exposed through getters and setters that
 * store values as given, without checks. Text fields default to empty strings, numeric ones to 0
 * and reminder to Reminder.REMINDER_NO, so a new instance has no null fields.
 */
package pro.simba.imsdk.types;

//消息模板共享实体对象定义
public class BizTemplate {

    /**
     * bizTypeCode, templateName and templateCode are plain strings; this class neither ties them
     * to other objects nor checks their format.
     */
    private String bizTypeCode = "";
    private String templateName = "";
    private String templateCode = "";
    private String requestParametersSet = "";
    /**
     * The short fields from here on are stored as given; flag-like fields such as
     * organizationRelation are not limited to 0 and 1 by this class.
     */
    private short organizationRelation = 0;
    private short multiImageText = 0;
    private short multiLimit = 0;
    private short imagePosition = 0;
    /**
     * Attachment, form and rich-content settings each come as a flag plus a limit, form and rich
     * also with a parameter-set string; nothing here requires a limit to be set only when its flag
     * is non-zero.
     */
    private short allowAttach = 0;
    private short allowAttachLimit = 0;
    private short allowForm = 0;
    private short allowFormLimit = 0;
    private String formParametersSet = "";
    private short allowRich = 0;
    private short allowRichLimit = 0;
    private String richParametersSet = "";
    private short feedbackFlag = 0;
    /**
     * The only enum field; it starts at REMINDER_NO rather than null, but setReminder accepts null
     * and getReminder then returns it.
     */
    private Reminder reminder = Reminder.REMINDER_NO;
    private short count = 0;
    private String notifyScopeDesc = "";
    private String pointName = "";
    private String pointUrl = "";
    private short pointShowFortmat = 0;
    private short urlType = 0;
    /**
     * As a short, contentLengthLimit cannot exceed 32767; a caller narrowing a larger int, such as
     * 40000, gets a negative value.
     */
    private short contentLengthLimit = 0;
    private String subjectBgcolor = "";
    /**
     * Like the other shorts, version accepts any value through setVersion, including negative
     * ones.
     */
    private short version = 0;
    private String remark = "";

    public String getBizTypeCode() {
        return bizTypeCode;
    }

    public String getTemplateName() {
        return templateName;
    }

    public String getTemplateCode() {
        return templateCode;
    }

    public String getRequestParametersSet() {
        return requestParametersSet;
    }

    public short getOrganizationRelation() {
        return organizationRelation;
    }

    public short getMultiImageText() {
        return multiImageText;
    }

    public short getMultiLimit() {
        return multiLimit;
    }

    public short getImagePosition() {
        return imagePosition;
    }

    public short getAllowAttach() {
        return allowAttach;
    }

    public short getAllowAttachLimit() {
        return allowAttachLimit;
    }

    public short getAllowForm() {
        return allowForm;
    }

    public short getAllowFormLimit() {
        return allowFormLimit;
    }

    public String getFormParametersSet() {
        return formParametersSet;
    }

    public short getAllowRich() {
        return allowRich;
    }

    public short getAllowRichLimit() {
        return allowRichLimit;
    }

    public String getRichParametersSet() {
        return richParametersSet;
    }

    public short getFeedbackFlag() {
        return feedbackFlag;
    }

    public Reminder getReminder() {
        return reminder;
    }

    public short getCount() {
        return count;
    }

    public String getNotifyScopeDesc() {
        return notifyScopeDesc;
    }

    public String getPointName() {
        return pointName;
    }

    public String getPointUrl() {
        return pointUrl;
    }

    public short getPointShowFortmat() {
        return pointShowFortmat;
    }

    public short getUrlType() {
        return urlType;
    }

    public short getContentLengthLimit() {
        return contentLengthLimit;
    }

    public String getSubjectBgcolor() {
        return subjectBgcolor;
    }

    public short getVersion() {
        return version;
    }

    public String getRemark() {
        return remark;
    }

    /**
     * Setters accept null and replace the empty-string default with it, so getters return non-null
     * strings only while no null has been set.
     */
    public void setBizTypeCode(String bizTypeCode) {
        this.bizTypeCode = bizTypeCode;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public void setTemplateCode(String templateCode) {
        this.templateCode = templateCode;
    }

    public void setRequestParametersSet(String requestParametersSet) {
        this.requestParametersSet = requestParametersSet;
    }

    public void setOrganizationRelation(short organizationRelation) {
        this.organizationRelation = organizationRelation;
    }

    public void setMultiImageText(short multiImageText) {
        this.multiImageText = multiImageText;
    }

    public void setMultiLimit(short multiLimit) {
        this.multiLimit = multiLimit;
    }

    public void setImagePosition(short imagePosition) {
        this.imagePosition = imagePosition;
    }

    public void setAllowAttach(short allowAttach) {
        this.allowAttach = allowAttach;
    }

    public void setAllowAttachLimit(short allowAttachLimit) {
        this.allowAttachLimit = allowAttachLimit;
    }

    public void setAllowForm(short allowForm) {
        this.allowForm = allowForm;
    }

    public void setAllowFormLimit(short allowFormLimit) {
        this.allowFormLimit = allowFormLimit;
    }

    public void setFormParametersSet(String formParametersSet) {
        this.formParametersSet = formParametersSet;
    }

    public void setAllowRich(short allowRich) {
        this.allowRich = allowRich;
    }

    public void setAllowRichLimit(short allowRichLimit) {
        this.allowRichLimit = allowRichLimit;
    }

    public void setRichParametersSet(String richParametersSet) {
        this.richParametersSet = richParametersSet;
    }

    public void setFeedbackFlag(short feedbackFlag) {
        this.feedbackFlag = feedbackFlag;
    }

    public void setReminder(Reminder reminder) {
        this.reminder = reminder;
    }

    public void setCount(short count) {
        this.count = count;
    }

    public void setNotifyScopeDesc(String notifyScopeDesc) {
        this.notifyScopeDesc = notifyScopeDesc;
    }

    public void setPointName(String pointName) {
        this.pointName = pointName;
    }

    public void setPointUrl(String pointUrl) {
        this.pointUrl = pointUrl;
    }

    public void setPointShowFortmat(short pointShowFortmat) {
        this.pointShowFortmat = pointShowFortmat;
    }

    public void setUrlType(short urlType) {
        this.urlType = urlType;
    }

    public void setContentLengthLimit(short contentLengthLimit) {
        this.contentLengthLimit = contentLengthLimit;
    }

    public void setSubjectBgcolor(String subjectBgcolor) {
        this.subjectBgcolor = subjectBgcolor;
    }

    public void setVersion(short version) {
        this.version = version;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

}
