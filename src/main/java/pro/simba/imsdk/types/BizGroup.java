/*
 * Mutable data holder for one business group's fields, read and written through plain getters and
 * setters with no checks. Strings start as empty and numbers as 0, so a new instance reads back no
 * nulls until a setter is given null. The short fields hold only -32768 to 32767, so a larger int
 * must be narrowed by the caller before it is set, and narrowing wraps it.
 */
package pro.simba.imsdk.types;

public class BizGroup {

    private String groupName = "";
    private String groupCode = "";
    private short groupType = 0;
    private String groupImgUrl = "";
    private short titleShowFortmat = 0;
    private short maxShowSize = 0;
    private short version = 0;
    private String remark = "";

    public String getGroupName() {
        return groupName;
    }

    public String getGroupCode() {
        return groupCode;
    }

    public short getGroupType() {
        return groupType;
    }

    public String getGroupImgUrl() {
        return groupImgUrl;
    }

    public short getTitleShowFortmat() {
        return titleShowFortmat;
    }

    public short getMaxShowSize() {
        return maxShowSize;
    }

    public short getVersion() {
        return version;
    }

    public String getRemark() {
        return remark;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setGroupCode(String groupCode) {
        this.groupCode = groupCode;
    }

    public void setGroupType(short groupType) {
        this.groupType = groupType;
    }

    public void setGroupImgUrl(String groupImgUrl) {
        this.groupImgUrl = groupImgUrl;
    }

    public void setTitleShowFortmat(short titleShowFortmat) {
        this.titleShowFortmat = titleShowFortmat;
    }

    public void setMaxShowSize(short maxShowSize) {
        this.maxShowSize = maxShowSize;
    }

    public void setVersion(short version) {
        this.version = version;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

}
