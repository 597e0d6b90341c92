/*
 * Holds one enterprise row as a mutable record keyed by enterId. Unlike the department and member
 * records, the key is stored directly and there is no key-building method. The all-arguments
 * constructor copies every value, including the three enum-typed state fields, and the no-argument
 * constructor leaves fields at Java defaults for setters to fill. The class defines no equals or
 * hashCode, so two instances with the same enterId are still distinct objects in collections and
 * comparisons.
 */
package pro.simba.db.enter.bean;

import pro.simba.imsdk.types.EnterOpenInformation;
import pro.simba.imsdk.types.EnterOpenInvitation;
import pro.simba.imsdk.types.EnterState;

/**
 * 企业实体类
 */
public class EnterTable {
    /**
     * Primitive long, so an unset key reads as 0 rather than null.
     */
    private long               enterId;                                            // 企业id，主键
    private String             sid;                                                // 系统编号
    /**
     * Plain int copied as supplied; no method here compares or increments it.
     */
    private int                version;                                            // 版本号
    private String             enterName;                                          // 企业名称
    private String             shortName;                                          // 简称
    /**
     * Declared as int, unlike the long userNumber in the member record, so a long value must be
     * cast down by the caller before it is stored.
     */
    private int                userNumber;                                         // 创建者ID
    private String             telephone;                                          // 电话
    private String             fax;                                                // 传真
    private String             address;                                            // 地址
    private String             postcode;                                           // 邮编
    private String             website;                                            // 网站
    private int                industryId;                                         // 所属行业ID
    private String             synopsis;                                           // 描述
    private int                memberCounts;                                       // 成员数
    /**
     * The enum-typed fields may be null after the no-argument constructor, so readers must handle
     * that case.
     */
    private EnterOpenInvitation   openIvitation;                                   // 是否公开邀请
    private EnterOpenInformation      openInformation;                                    // 企业架构公开状态
    private EnterState            state;                                              // 企业状态
    private String             pinyin;                                             // 拼音
    private String             pinyin2;                                            // 拼音2
    /** 扩展字段 */
    private String             extend;

    /**
     * Stored as an int and defaults to 0 when no value is set; no unit or conversion is applied
     * here.
     */
    private int  joinTime;            //加入企业时间

    /**
     * Parameters are assigned one-to-one in declaration order. Many of them share a type, such as
     * the adjacent telephone and fax Strings, so swapping two arguments still compiles but stores
     * the values in the wrong fields.
     */
    public EnterTable(long enterId, String sid, int version, String enterName, String shortName, int userNumber, String telephone, String fax, String address, String postcode, String website, int industryId, String synopsis, int memberCounts, EnterOpenInvitation openIvitation, EnterOpenInformation openInformation, EnterState state, String pinyin, String pinyin2, String extend, int joinTime) {
        this.enterId = enterId;
        this.sid = sid;
        this.version = version;
        this.enterName = enterName;
        this.shortName = shortName;
        this.userNumber = userNumber;
        this.telephone = telephone;
        this.fax = fax;
        this.address = address;
        this.postcode = postcode;
        this.website = website;
        this.industryId = industryId;
        this.synopsis = synopsis;
        this.memberCounts = memberCounts;
        this.openIvitation = openIvitation;
        this.openInformation = openInformation;
        this.state = state;
        this.pinyin = pinyin;
        this.pinyin2 = pinyin2;
        this.extend = extend;
        this.joinTime = joinTime;
    }

    /**
     * Leaves the string and enum fields null and the numbers 0 for setters to fill.
     */
    public EnterTable() {

    }

    public long getEnterId() {
        return enterId;
    }

    /**
     * Takes a boxed Long and unboxes it on assignment, so a null argument throws
     * NullPointerException. A Long argument selects this overload and a primitive long selects the
     * overload further down.
     */
    public void setEnterId(Long enterId) {
        this.enterId = enterId;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getEnterName() {
        return enterName;
    }

    public void setEnterName(String enterName) {
        this.enterName = enterName;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public int getUserNumber() {
        return userNumber;
    }

    public void setUserNumber(int userNumber) {
        this.userNumber = userNumber;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPostcode() {
        return postcode;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public int getIndustryId() {
        return industryId;
    }

    public void setIndustryId(int industryId) {
        this.industryId = industryId;
    }

    public String getSynopsis() {
        return synopsis;
    }

    public void setSynopsis(String synopsis) {
        this.synopsis = synopsis;
    }

    public int getMemberCounts() {
        return memberCounts;
    }

    /**
     * Stored count as supplied; no method here derives it.
     */
    public void setMemberCounts(int memberCounts) {
        this.memberCounts = memberCounts;
    }

    public EnterOpenInvitation getOpenIvitation() {
        return openIvitation;
    }

    public void setOpenIvitation(EnterOpenInvitation openIvitation) {
        this.openIvitation = openIvitation;
    }

    public EnterOpenInformation getOpenInformation() {
        return openInformation;
    }

    public void setOpenInformation(EnterOpenInformation openInformation) {
        this.openInformation = openInformation;
    }

    public EnterState getState() {
        return state;
    }

    public void setState(EnterState state) {
        this.state = state;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getPinyin2() {
        return pinyin2;
    }

    public void setPinyin2(String pinyin2) {
        this.pinyin2 = pinyin2;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    /**
     * Primitive overload of the boxed setter above; for a non-null argument both end with the same
     * stored value.
     */
    public void setEnterId(long enterId) {
        this.enterId = enterId;
    }

    public int getJoinTime() {
        return joinTime;
    }

    public void setJoinTime(int joinTime) {
        this.joinTime = joinTime;
    }

}
