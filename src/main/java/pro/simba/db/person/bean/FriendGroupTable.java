/*
 * Plain holder of one friend group, with values set through the constructor or the setters and no
 * checks or derived values.
 */
package pro.simba.db.person.bean;

import pro.simba.imsdk.types.FriendType;

/**
 * One group of the user's friend list, keyed by group id.
 */
public class FriendGroupTable {
    private long groupId;
    private String groupName;
    private int userNumber;
    private int sortNo;
    /**
     * getType returns null until a type is set.
     */
    private FriendType type;
    private String extend;

    /**
     * Leaves groupId, userNumber and sortNo 0 and the other fields null.
     */
    public FriendGroupTable() {
    }

    /**
     * groupId is a long while userNumber and sortNo are both ints, so swapping those two still
     * compiles.
     */
    public FriendGroupTable(long groupId, String groupName, int userNumber, int sortNo, FriendType type, String extend) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.userNumber = userNumber;
        this.sortNo = sortNo;
        this.type = type;
        this.extend = extend;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getUserNumber() {
        return userNumber;
    }

    public void setUserNumber(int userNumber) {
        this.userNumber = userNumber;
    }

    public int getSortNo() {
        return sortNo;
    }

    public void setSortNo(int sortNo) {
        this.sortNo = sortNo;
    }

    public FriendType getType() {
        return type;
    }

    public void setType(FriendType type) {
        this.type = type;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }
}
