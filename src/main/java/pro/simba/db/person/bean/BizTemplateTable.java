/*
 * Holds one business-message template as plain mutable fields. The full constructor sets every
 * field at once, the no-argument constructor leaves them at Java defaults, and the getters and
 * setters read or replace each field without any check. The row key is derived rather than passed
 * in: generatePrimaryKey builds id from bizTypeCode and templateCode, so both codes must be set
 * before it runs. Setting either code later leaves id stale until the method runs again. Options
 * that the field comments describe as switches or limits are kept as int, and nothing here
 * constrains their values.
 */
package pro.simba.db.person.bean;

public class BizTemplateTable {
    /**
     * The fields are package-private, so classes in this package can write them directly and skip
     * the setters. id is either passed to the full constructor or built by generatePrimaryKey.
     */
    String id;
    String bizTypeCode;       //	业务类型编号
    String templateName;    //	模板类型名称
    String templateCode;    //	模板类型编号
    /**
     * The request, form and rich parameter sets are kept as raw strings. This class never parses
     * them, so their format is fixed only by whatever code fills and reads them.
     */
    String requestParametersSet; // 请求参数集合
    int organizationRelation;  //人员与组织架构的关联关系
    int multiImageText;      //是否是图文消息
    /**
     * This limit, like allowAttachLimit, allowFormLimit and allowRichLimit, is 0 after the
     * no-argument constructor. None of these limits is checked against its matching allow field
     * here, so a nonzero limit can sit beside a zero flag.
     */
    int multiLimit;         //图文消息可配置的图文数限制
    int imagePosition;    //图片位置
    int allowAttach;       //允许上传文件
    int allowAttachLimit;   //文件数量限制
    int allowForm;        //允许上传表单
    int allowFormLimit;     //表单数量限制
    String formParametersSet;  //	表单请求参数集合
    int allowRich;        //允许上传富文本
    int allowRichLimit;     //	数量限制
    String richParametersSet;  //  富文本请求参数合集
    int feedbackFlag;      //	反馈控制flag(是否可以反馈)
    String notifyScopeDesc; //	反馈通知范围描述
    String pointName;            //点号推送文案
    String pointUrl;                  //点号消息地址
    /**
     * getPointShowFortmat and setPointShowFortmat repeat this spelling. Renaming the field without
     * its two accessors would break the pairing between them.
     */
    int pointShowFortmat;      //点号消息展示形式
    int urlType;          //	链接类型
    int contentLengthLimit;    //	内容字数限制
    String subjectBgcolor; //	主题背景色
    /**
     * version is an int here but a String in BusinessMsgTable, so comparing the two needs an
     * explicit conversion.
     */
    int version;             //	版本号
    String remark;           //	备注

    /**
     * The arguments are positional, and many neighbours share a type, so a swapped pair of ints or
     * Strings still compiles. The id given here is stored as is and is never checked against
     * bizTypeCode and templateCode.
     */
    public BizTemplateTable(String id, String bizTypeCode, String templateName, String templateCode, String requestParametersSet,
                            int organizationRelation, int multiImageText, int multiLimit, int imagePosition,
                            int allowAttach, int allowAttachLimit, int allowForm, int allowFormLimit,
                            String formParametersSet, int allowRich, int allowRichLimit,
                            String richParametersSet, int feedbackFlag, String notifyScopeDesc, String pointName,
                            String pointUrl, int pointShowFortmat, int urlType, int contentLengthLimit,
                            String subjectBgcolor, int version, String remark) {
        this.id = id;
        this.bizTypeCode = bizTypeCode;
        this.templateName = templateName;
        this.templateCode = templateCode;
        this.requestParametersSet = requestParametersSet;
        this.organizationRelation = organizationRelation;
        this.multiImageText = multiImageText;
        this.multiLimit = multiLimit;
        this.imagePosition = imagePosition;
        this.allowAttach = allowAttach;
        this.allowAttachLimit = allowAttachLimit;
        this.allowForm = allowForm;
        this.allowFormLimit = allowFormLimit;
        this.formParametersSet = formParametersSet;
        this.allowRich = allowRich;
        this.allowRichLimit = allowRichLimit;
        this.richParametersSet = richParametersSet;
        this.feedbackFlag = feedbackFlag;
        this.notifyScopeDesc = notifyScopeDesc;
        this.pointName = pointName;
        this.pointUrl = pointUrl;
        this.pointShowFortmat = pointShowFortmat;
        this.urlType = urlType;
        this.contentLengthLimit = contentLengthLimit;
        this.subjectBgcolor = subjectBgcolor;
        this.version = version;
        this.remark = remark;
    }

    /**
     * Leaves every string null and every int 0. A row built this way has no id until setId or
     * generatePrimaryKey runs.
     */
    public BizTemplateTable() {

    }


    /**
     * Joins the two codes with an underscore: bizTypeCode "A1" and templateCode "T2" give "A1_T2".
     * A null code is written as the text "null", so call this only after both codes are set. Codes
     * that themselves contain underscores can collide: "A_B" with "C" and "A" with "B_C" both give
     * "A_B_C".
     */
    public void generatePrimaryKey() {
        this.id = bizTypeCode + "_" + templateCode;
    }

    public String getId() {
        return id;
    }

    /**
     * Replaces the key without touching the codes, so afterwards id may no longer equal
     * bizTypeCode + "_" + templateCode.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getBizTypeCode() {
        return bizTypeCode;
    }

    /**
     * Changing the type code does not refresh id; call generatePrimaryKey again if the key must
     * follow the new code.
     */
    public void setBizTypeCode(String bizTypeCode) {
        this.bizTypeCode = bizTypeCode;
    }

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public String getTemplateCode() {
        return templateCode;
    }

    /**
     * Like setBizTypeCode, this leaves id unchanged.
     */
    public void setTemplateCode(String templateCode) {
        this.templateCode = templateCode;
    }

    public String getRequestParametersSet() {
        return requestParametersSet;
    }

    public void setRequestParametersSet(String requestParametersSet) {
        this.requestParametersSet = requestParametersSet;
    }

    public int getOrganizationRelation() {
        return organizationRelation;
    }

    public void setOrganizationRelation(int organizationRelation) {
        this.organizationRelation = organizationRelation;
    }

    public int getMultiImageText() {
        return multiImageText;
    }

    public void setMultiImageText(int multiImageText) {
        this.multiImageText = multiImageText;
    }

    public int getMultiLimit() {
        return multiLimit;
    }

    public void setMultiLimit(int multiLimit) {
        this.multiLimit = multiLimit;
    }


    public int getImagePosition() {
        return imagePosition;
    }

    public void setImagePosition(int imagePosition) {
        this.imagePosition = imagePosition;
    }


    public int getAllowAttach() {
        return allowAttach;
    }

    public void setAllowAttach(int allowAttach) {
        this.allowAttach = allowAttach;
    }

    public int getAllowAttachLimit() {
        return allowAttachLimit;
    }

    public void setAllowAttachLimit(int allowAttachLimit) {
        this.allowAttachLimit = allowAttachLimit;
    }

    public int getAllowForm() {
        return allowForm;
    }

    public void setAllowForm(int allowForm) {
        this.allowForm = allowForm;
    }

    public int getAllowFormLimit() {
        return allowFormLimit;
    }

    public void setAllowFormLimit(int allowFormLimit) {
        this.allowFormLimit = allowFormLimit;
    }

    public String getFormParametersSet() {
        return formParametersSet;
    }

    public void setFormParametersSet(String formParametersSet) {
        this.formParametersSet = formParametersSet;
    }

    public int getAllowRich() {
        return allowRich;
    }

    public void setAllowRich(int allowRich) {
        this.allowRich = allowRich;
    }

    public int getAllowRichLimit() {
        return allowRichLimit;
    }

    public void setAllowRichLimit(int allowRichLimit) {
        this.allowRichLimit = allowRichLimit;
    }

    public String getRichParametersSet() {
        return richParametersSet;
    }

    public void setRichParametersSet(String richParametersSet) {
        this.richParametersSet = richParametersSet;
    }

    public int getFeedbackFlag() {
        return feedbackFlag;
    }

    public void setFeedbackFlag(int feedbackFlag) {
        this.feedbackFlag = feedbackFlag;
    }

    public String getNotifyScopeDesc() {
        return notifyScopeDesc;
    }

    public void setNotifyScopeDesc(String notifyScopeDesc) {
        this.notifyScopeDesc = notifyScopeDesc;
    }

    public String getPointName() {
        return pointName;
    }

    public void setPointName(String pointName) {
        this.pointName = pointName;
    }

    public String getPointUrl() {
        return pointUrl;
    }

    public void setPointUrl(String pointUrl) {
        this.pointUrl = pointUrl;
    }

    public int getPointShowFortmat() {
        return pointShowFortmat;
    }

    public void setPointShowFortmat(int pointShowFortmat) {
        this.pointShowFortmat = pointShowFortmat;
    }

    public int getUrlType() {
        return urlType;
    }

    public void setUrlType(int urlType) {
        this.urlType = urlType;
    }

    public int getContentLengthLimit() {
        return contentLengthLimit;
    }

    public void setContentLengthLimit(int contentLengthLimit) {
        this.contentLengthLimit = contentLengthLimit;
    }

    public String getSubjectBgcolor() {
        return subjectBgcolor;
    }

    public void setSubjectBgcolor(String subjectBgcolor) {
        this.subjectBgcolor = subjectBgcolor;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
