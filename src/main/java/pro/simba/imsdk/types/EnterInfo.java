/*
 * Holds the full profile of one enterprise: identity, version, names, contact details, industry,
 * description, three enum-typed settings, a join time and an extension string. Integers default to
 * 0 and strings to "". The enum fields start at fixed constants rather than null, so
 * getOpenInvitation, getOpenInformation and getState return a value on a fresh instance. Setters
 * store whatever they receive; passing null to an enum setter makes the matching getter return
 * null.
 */
package pro.simba.imsdk.types;

/**
 * @ClassName: EnterInfo
 * @Description: 企业信息类型
 */
public class EnterInfo {
    /** 企业ID */
    private int enterId;
    /** SID */
    private String sid;
    /** 版本号 */
    private int version;
    /** 企业名称 */
    private String enterName;
    /** 企业简称 */
    private String shortName;
    /** 数量 */
    private int userNumber;
    /** 电话 */
    private String telephone;
    /** 传真*/
    private String fax;
    /** 地址 */
    private String address;
    /** 邮政编码 */
    private String postcode;
    /** 网站 */
    private String website;
    /** 行业ID */
    private int industryId;
    /** 简介 */
    private String synopsis;
    /** 公开邀请 */
    private EnterOpenInvitation openInvitation;
    /** 公开信息 */
    private EnterOpenInformation openInformation;
    /** 状态 */
    private EnterState state;
    /** 参加时间 */
    private int joinTime;
    /** 扩展字段 */
    private String extend;

    /**
     * The enum defaults differ from one another. openInvitation starts at
     * ENTER_OPEN_INVITATION_ENABLE (code 0), whereas openInformation starts at
     * ENTER_OPEN_INFORMATION_NULL (code -1), and state starts at ENTER_STATE_NORMAL (code 0).
     * Changing any of these alters what a freshly built record reports before any values are set
     * on it.
     */
    public EnterInfo() {
        this.enterId = 0;
        this.sid = "";
        this.version = 0;
        this.enterName = "";
        this.shortName = "";
        this.userNumber = 0;
        this.telephone = "";
        this.fax = "";
        this.address = "";
        this.postcode = "";
        this.website = "";
        this.industryId = 0;
        this.synopsis = "";
        this.openInvitation = EnterOpenInvitation.ENTER_OPEN_INVITATION_ENABLE;
        this.openInformation = EnterOpenInformation.ENTER_OPEN_INFORMATION_NULL;
        this.state = EnterState.ENTER_STATE_NORMAL;
        this.joinTime = 0;
        this.extend = "";
    }

    public int getEnterId() {
        return enterId;
    }

    public String getSid() {
        return sid;
    }

    public int getVersion() {
        return version;
    }

    public String getEnterName() {
        return enterName;
    }

    public String getShortName() {
        return shortName;
    }

    public int getUserNumber() {
        return userNumber;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getFax() {
        return fax;
    }

    public String getAddress() {
        return address;
    }

    public String getPostcode() {
        return postcode;
    }

    public String getWebsite() {
        return website;
    }

    public int getIndustryId() {
        return industryId;
    }

    public String getSynopsis() {
        return synopsis;
    }

    public EnterOpenInvitation getOpenInvitation() {
        return openInvitation;
    }

    public EnterOpenInformation getOpenInformation() {
        return openInformation;
    }

    public EnterState getState() {
        return state;
    }

    public int getJoinTime() {
        return joinTime;
    }

    public String getExtend() {
        return extend;
    }

    public void setEnterId(int enterId) {
        this.enterId = enterId;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    /**
     * version is a plain int with default 0; nothing here compares or increments it.
     */
    public void setVersion(int version) {
        this.version = version;
    }

    public void setEnterName(String enterName) {
        this.enterName = enterName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public void setUserNumber(int userNumber) {
        this.userNumber = userNumber;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public void setIndustryId(int industryId) {
        this.industryId = industryId;
    }

    public void setSynopsis(String synopsis) {
        this.synopsis = synopsis;
    }

    /**
     * Stores the enum as given. getValue() on it yields the integer code, and
     * EnterOpenInvitation.findByValue turns a code back, returning null for codes outside -1..1.
     */
    public void setOpenInvitation(EnterOpenInvitation openInvitation) {
        this.openInvitation = openInvitation;
    }

    /**
     * Stored as given. EnterOpenInformation.findByValue maps -1, 0 and 1 back to constants and
     * returns null for any other code.
     */
    public void setOpenInformation(EnterOpenInformation openInformation) {
        this.openInformation = openInformation;
    }

    /**
     * Stored as given. EnterState.findByValue maps -1, 0 and 1 back to constants and returns null
     * for any other code.
     */
    public void setState(EnterState state) {
        this.state = state;
    }

    public void setJoinTime(int joinTime) {
        this.joinTime = joinTime;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }
}
