/*
 * Plain data for a new friend group: its id, display name and a user number, set by the parser and
 * read back unchanged. Nothing here checks the values.
 */
package pro.simba.domain.notify.parser.friend.sync;

/**
 * 新增好友分组
 */
public class FriendGroupAdd {
    private long groupId;
    private String groupName;
    private long userNumber;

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

    public long getUserNumber() {
        return userNumber;
    }

    public void setUserNumber(long userNumber) {
        this.userNumber = userNumber;
    }
}
