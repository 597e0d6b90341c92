/*
 * Carries one business message as mutable fields. The full constructor sets them all at once,
 * setters change them one by one, and getters return them unchanged. No key is derived here: msgId
 * is whatever the caller supplies, and no method checks it or any other field. Structured parts
 * such as form, multiContent and rich are held as raw strings that this class never parses, so
 * their layout is set only by the code that writes and reads them.
 */
package pro.simba.db.person.bean;

public class BusinessMsgTable {
    String  msgId;//	消息ID
    int  msgType;//	消息类型
    int  noticeType;//	公告消息类型
    /**
     * If both codes are set, bizTypeCode + "_" + templateCode gives a string of the same form that
     * BizTemplateTable.generatePrimaryKey builds from its own two codes.
     */
    String  bizTypeCode;//	消息类型ID
    String  templateCode;//	消息正文模板类型ID
    String  businessId;//	业务端消息ID
    String  subject;//	主题
    String  summary; //	摘要
    String  content;//	内容
    /**
     * enterId is an int, while msgId and businessId are strings, so the three identifiers cannot
     * be mixed without conversion.
     */
    int  enterId;//	维护号
    String  enterName;//	维护号名称
    String  imageUrl;//	图片Url
    /**
     * attachNum is a separate count. This class does not keep it in step with any other field.
     */
    int  attachNum;//	附件数量
    String  form;//	表单
    String  multiContent;//	多图文广播信息
    String  rich;//	富文本
    String  linkUrl;//	链接Url
    String  pointLink;//	点号消息的链接地址
    /**
     * version is a String here, unlike the int version in BizTemplateTable and BizTypeTable, so
     * comparing across them needs explicit parsing.
     */
    String  version;//	版本号
    /**
     * sendTime is a long with no unit conversion here. The no-argument constructor leaves it at 0.
     */
    long  sendTime;//	发送时间
    /**
     * isShow is an int rather than a boolean and is 0 after the no-argument constructor.
     */
    int  isShow;//是否显示


    /**
     * Takes twenty-one positional arguments in field order. msgType and noticeType are adjacent
     * ints, and long runs of Strings sit side by side, so swapped arguments compile without error.
     */
    public BusinessMsgTable(String msgId, int msgType, int noticeType, String bizTypeCode, String templateCode, String businessId, String subject, String summary, String content, int enterId, String enterName, String imageUrl, int attachNum, String form, String multiContent, String rich, String linkUrl, String pointLink, String version, long sendTime, int isShow) {
        this.msgId = msgId;
        this.msgType = msgType;
        this.noticeType = noticeType;
        this.bizTypeCode = bizTypeCode;
        this.templateCode = templateCode;
        this.businessId = businessId;
        this.subject = subject;
        this.summary = summary;
        this.content = content;
        this.enterId = enterId;
        this.enterName = enterName;
        this.imageUrl = imageUrl;
        this.attachNum = attachNum;
        this.form = form;
        this.multiContent = multiContent;
        this.rich = rich;
        this.linkUrl = linkUrl;
        this.pointLink = pointLink;
        this.version = version;
        this.sendTime = sendTime;
        this.isShow = isShow;
    }

    /**
     * Leaves strings null and numbers 0, and no later step fills in defaults.
     */
    public BusinessMsgTable() {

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

    public String getTemplateCode() {
        return templateCode;
    }

    public void setTemplateCode(String templateCode) {
        this.templateCode = templateCode;
    }

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getEnterId() {
        return enterId;
    }

    public void setEnterId(int enterId) {
        this.enterId = enterId;
    }

    public String getEnterName() {
        return enterName;
    }

    public void setEnterName(String enterName) {
        this.enterName = enterName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getAttachNum() {
        return attachNum;
    }

    public void setAttachNum(int attachNum) {
        this.attachNum = attachNum;
    }

    public String getForm() {
        return form;
    }

    public void setForm(String form) {
        this.form = form;
    }

    public String getMultiContent() {
        return multiContent;
    }

    public void setMultiContent(String multiContent) {
        this.multiContent = multiContent;
    }

    public String getRich() {
        return rich;
    }

    public void setRich(String rich) {
        this.rich = rich;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getPointLink() {
        return pointLink;
    }

    public void setPointLink(String pointLink) {
        this.pointLink = pointLink;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public int getIsShow() {
        return isShow;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }
}
