/*
 * Carries a subset of the enterprise data that EnterInfo also holds: identifier, name, website,
 * description and extension, without contact details, version or state. Every field defaults to 0
 * or "", and setters store values unchecked.
 */
package pro.simba.imsdk.types;

/**
 * @ClassName: EnterPublicInfo
 * @Description: 企业公共信息
 */
public class EnterPublicInfo {
    /** 企业ID */
    private int enterId;
    /** 企业名称 */
    private String enterName;
    /** 网站 */
    private String website;
    /** 简介 */
    private String synopsis;
    /** 扩展字段 */
    private String extend;

    /**
     * No method here copies between this type and EnterInfo, so filling one from the other takes
     * one setter call per field.
     */
    public EnterPublicInfo() {
        this.enterId = 0;
        this.enterName = "";
        this.website = "";
        this.synopsis = "";
        this.extend = "";
    }

    public int getEnterId() {
        return enterId;
    }

    public String getEnterName() {
        return enterName;
    }

    public String getWebsite() {
        return website;
    }

    public String getSynopsis() {
        return synopsis;
    }

    public String getExtend() {
        return extend;
    }

    public void setEnterId(int enterId) {
        this.enterId = enterId;
    }

    public void setEnterName(String enterName) {
        this.enterName = enterName;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public void setSynopsis(String synopsis) {
        this.synopsis = synopsis;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }
}
