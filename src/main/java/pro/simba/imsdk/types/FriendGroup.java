/*
 * Describes one friend group: group id, name, a user number, an ordering number, a group type and
 * an extension string. Fields default to 0 or "", with type set to FRIEND_TYPE_CUSTOM, so getType
 * returns non-null on a fresh instance. Setters store values unchecked.
 */
package pro.simba.imsdk.types;

/**
 * @ClassName: FriendGroup
 * @Description: 好友分组
 */
public class FriendGroup {
    /** 分组ID */
    private int groupId;
    /** 分组名 */
    private String groupName;
    /** 用户号码 */
    private int userNumber;
    /** 排序号 */
    private int sortNo;
    /** 好友类型 */
    private FriendType type;
    /** 扩展字段 */
    private String extend;

    /**
     * A groupId of 0 is only the default; nothing here generates or checks ids, so two fresh
     * groups hold identical field values.
     */
    public FriendGroup() {
        this.groupId = 0;
        this.groupName = "";
        this.userNumber = 0;
        this.sortNo = 0;
        this.type = FriendType.FRIEND_TYPE_CUSTOM;
        this.extend = "";
    }

    public int getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public int getUserNumber() {
        return userNumber;
    }

    public int getSortNo() {
        return sortNo;
    }

    public FriendType getType() {
        return type;
    }

    public String getExtend() {
        return extend;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setUserNumber(int userNumber) {
        this.userNumber = userNumber;
    }

    public void setSortNo(int sortNo) {
        this.sortNo = sortNo;
    }

    public void setType(FriendType type) {
        this.type = type;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }
}
