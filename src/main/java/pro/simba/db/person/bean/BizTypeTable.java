/*
 * Holds one business type as mutable fields, with a full constructor and plain getters and
 * setters, and no logic beyond storing values. Unlike BizTemplateTable it has no id field and no
 * key method, so any identity for a row has to come from the fields themselves, such as typeCode.
 * Every numeric setting is a bare int, and nothing here checks its range or ties one setting to
 * another.
 */
package pro.simba.db.person.bean;

public class BizTypeTable {
    /**
     * bizGroupCode is also a field name in ChatContactRecordTable, where it forms the last part of
     * the generated key.
     */
    String  bizGroupCode;//业务分组编号
    String  typeName;//业务类型名称
    String  typeCode;//业务类型编号
    /**
     * aggregateFlag and aggregateNum are independent ints. Nothing here links the count to the
     * flag or rejects negative values.
     */
    int  aggregateFlag;//是否聚合
    int  aggregateNum;//聚合展示数量
    int  pcRemindType;//pc端关联提醒
    int  mobileRemindType;//移动端关联提醒
    int  pcContentShowFormat;//pc端消息内容是否文本展示
    /**
     * getTitleShowFortmat and setTitleShowFortmat repeat this spelling, just as pointShowFortmat
     * does in BizTemplateTable.
     */
    int  titleShowFortmat;//消息体顶部标题形式
    int  maxShowSize;//最大展示数量
    String  typeImgUrl;//平台业务类型图标
    String  prefixUrl;//平台业务类型前缀Url
    /**
     * expiredDays is stored with no unit conversion. A 0 left by the no-argument constructor looks
     * the same as an explicit 0.
     */
    int  expiredDays;//过期时限
    /**
     * version is an int, as in BizTemplateTable, but BusinessMsgTable keeps its version as a
     * String.
     */
    int  version;//版本号
    String  remark;//备注


    /**
     * Takes fifteen positional arguments in field order. Runs of adjacent int parameters mean a
     * swapped pair compiles without error.
     */
    public BizTypeTable(String bizGroupCode, String typeName, String typeCode, int aggregateFlag, int aggregateNum, int pcRemindType, int mobileRemindType, int pcContentShowFormat, int titleShowFortmat, int maxShowSize, String typeImgUrl, String prefixUrl, int expiredDays, int version, String remark) {
        this.bizGroupCode = bizGroupCode;
        this.typeName = typeName;
        this.typeCode = typeCode;
        this.aggregateFlag = aggregateFlag;
        this.aggregateNum = aggregateNum;
        this.pcRemindType = pcRemindType;
        this.mobileRemindType = mobileRemindType;
        this.pcContentShowFormat = pcContentShowFormat;
        this.titleShowFortmat = titleShowFortmat;
        this.maxShowSize = maxShowSize;
        this.typeImgUrl = typeImgUrl;
        this.prefixUrl = prefixUrl;
        this.expiredDays = expiredDays;
        this.version = version;
        this.remark = remark;
    }

    /**
     * Leaves every string null and every int 0 until the setters run.
     */
    public BizTypeTable() {

    }

    public String getBizGroupCode() {
        return bizGroupCode;
    }

    public void setBizGroupCode(String bizGroupCode) {
        this.bizGroupCode = bizGroupCode;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    public int getAggregateFlag() {
        return aggregateFlag;
    }

    public void setAggregateFlag(int aggregateFlag) {
        this.aggregateFlag = aggregateFlag;
    }

    public int getAggregateNum() {
        return aggregateNum;
    }

    public void setAggregateNum(int aggregateNum) {
        this.aggregateNum = aggregateNum;
    }

    public int getPcRemindType() {
        return pcRemindType;
    }

    public void setPcRemindType(int pcRemindType) {
        this.pcRemindType = pcRemindType;
    }

    public int getMobileRemindType() {
        return mobileRemindType;
    }

    public void setMobileRemindType(int mobileRemindType) {
        this.mobileRemindType = mobileRemindType;
    }

    public int getPcContentShowFormat() {
        return pcContentShowFormat;
    }

    public void setPcContentShowFormat(int pcContentShowFormat) {
        this.pcContentShowFormat = pcContentShowFormat;
    }

    public int getTitleShowFortmat() {
        return titleShowFortmat;
    }

    public void setTitleShowFortmat(int titleShowFortmat) {
        this.titleShowFortmat = titleShowFortmat;
    }

    public int getMaxShowSize() {
        return maxShowSize;
    }

    public void setMaxShowSize(int maxShowSize) {
        this.maxShowSize = maxShowSize;
    }

    public String getTypeImgUrl() {
        return typeImgUrl;
    }

    public void setTypeImgUrl(String typeImgUrl) {
        this.typeImgUrl = typeImgUrl;
    }

    public String getPrefixUrl() {
        return prefixUrl;
    }

    public void setPrefixUrl(String prefixUrl) {
        this.prefixUrl = prefixUrl;
    }

    public int getExpiredDays() {
        return expiredDays;
    }

    public void setExpiredDays(int expiredDays) {
        this.expiredDays = expiredDays;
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
