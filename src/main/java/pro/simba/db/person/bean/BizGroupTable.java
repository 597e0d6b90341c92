/*
 * Plain holder of one business notice group's values, filled through the all-field constructor or
 * the setters and read through getters, with no checks or derived values.
 */
package pro.simba.db.person.bean;

/**
 * One group of business notices, keyed by group code.
 */
public class BizGroupTable {
    private String groupName;
    private String groupCode;
    private int groupType;
    private String groupImgUrl;
    private int titleShowFortmat;
    private int maxShowSize;
    private int version;
    private String remark;

    /**
     * Leaves the Strings null and the ints 0, for filling the object field by field.
     */
    public BizGroupTable() {
    }

    /**
     * Arguments are stored as given, in field order; four are Strings and four are ints, so two
     * swapped arguments of the same type still compile.
     */
    public BizGroupTable(String groupName, String groupCode, int groupType, String groupImgUrl, int titleShowFortmat, int maxShowSize, int version, String remark) {
        this.groupName = groupName;
        this.groupCode = groupCode;
        this.groupType = groupType;
        this.groupImgUrl = groupImgUrl;
        this.titleShowFortmat = titleShowFortmat;
        this.maxShowSize = maxShowSize;
        this.version = version;
        this.remark = remark;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupCode() {
        return groupCode;
    }

    /**
     * Sets the key; nothing here checks it for null.
     */
    public void setGroupCode(String groupCode) {
        this.groupCode = groupCode;
    }

    public int getGroupType() {
        return groupType;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public String getGroupImgUrl() {
        return groupImgUrl;
    }

    public void setGroupImgUrl(String groupImgUrl) {
        this.groupImgUrl = groupImgUrl;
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

    public int getVersion() {
        return version;
    }

    /**
     * version is a plain int that this class never compares or increments.
     */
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
