/*
 * Carries a friend group's id together with the new name the notice gives it, through plain
 * getters and setters.
 */
package pro.simba.domain.notify.parser.friend.sync;

/**
 * 好友分组改名
 */
public class FriendGroupModify {
    private long groupId;
    private String groupName;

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
}
