/*
 * Carries only the id of the friend group being deleted.
 */
package pro.simba.domain.notify.parser.friend.sync;

/**
 * 删除好友分组
 */
public class FriendGroupRemove {
    private long groupId;

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }
}
