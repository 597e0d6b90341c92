/*
 * Mutable bean for one business type's settings, with setters that store any value, including
 * null, and getters that return it unchanged. Strings start empty and shorts at 0, so a fresh
 * instance reads back no nulls.
 */
package pro.simba.imsdk.types;

public class BizType {

    /**
     * bizGroupCode is a plain string; this class does not look up or validate the group it names.
     */
    private String bizGroupCode = "";
    private String typeName = "";
    private String typeCode = "";
    /**
     * aggregateFlag and aggregateNum are independent shorts; nothing here requires aggregateNum to
     * be 0 when the flag is 0.
     */
    private short aggregateFlag = 0;
    private short aggregateNum = 0;
    /**
     * PC and mobile remind types are kept in separate fields, so each must be set on its own.
     */
    private short pcRemindType = 0;
    private short mobileRemindType = 0;
    private short pcContentShowFormat = 0;
    private short titleShowFortmat = 0;
    private short maxShowSize = 0;
    private String typeImgUrl = "";
    private String prefixUrl = "";
    /**
     * As a short, expiredDays tops out at 32767; a larger int narrowed by the caller wraps to a
     * negative value.
     */
    private short expiredDays = 0;
    private short version = 0;
    private String remark = "";

    public String getBizGroupCode() {
        return bizGroupCode;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public short getAggregateFlag() {
        return aggregateFlag;
    }

    public short getAggregateNum() {
        return aggregateNum;
    }

    public short getPcRemindType() {
        return pcRemindType;
    }

    public short getMobileRemindType() {
        return mobileRemindType;
    }

    public short getPcContentShowFormat() {
        return pcContentShowFormat;
    }

    public short getTitleShowFortmat() {
        return titleShowFortmat;
    }

    public short getMaxShowSize() {
        return maxShowSize;
    }

    public String getTypeImgUrl() {
        return typeImgUrl;
    }

    public String getPrefixUrl() {
        return prefixUrl;
    }

    public short getExpiredDays() {
        return expiredDays;
    }

    public short getVersion() {
        return version;
    }

    public String getRemark() {
        return remark;
    }

    public void setBizGroupCode(String bizGroupCode) {
        this.bizGroupCode = bizGroupCode;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    public void setAggregateFlag(short aggregateFlag) {
        this.aggregateFlag = aggregateFlag;
    }

    public void setAggregateNum(short aggregateNum) {
        this.aggregateNum = aggregateNum;
    }

    public void setPcRemindType(short pcRemindType) {
        this.pcRemindType = pcRemindType;
    }

    public void setMobileRemindType(short mobileRemindType) {
        this.mobileRemindType = mobileRemindType;
    }

    public void setPcContentShowFormat(short pcContentShowFormat) {
        this.pcContentShowFormat = pcContentShowFormat;
    }

    public void setTitleShowFortmat(short titleShowFortmat) {
        this.titleShowFortmat = titleShowFortmat;
    }

    public void setMaxShowSize(short maxShowSize) {
        this.maxShowSize = maxShowSize;
    }

    public void setTypeImgUrl(String typeImgUrl) {
        this.typeImgUrl = typeImgUrl;
    }

    public void setPrefixUrl(String prefixUrl) {
        this.prefixUrl = prefixUrl;
    }

    public void setExpiredDays(short expiredDays) {
        this.expiredDays = expiredDays;
    }

    public void setVersion(short version) {
        this.version = version;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

}
