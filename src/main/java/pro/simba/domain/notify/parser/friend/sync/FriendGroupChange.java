package pro.simba.domain.notify.parser.friend.sync;

public class FriendGroupChange {
    private long userNumber;
    private long friendNumber;
    private long groupId;


    public long getUserNumber() {
        return userNumber;
    }

    public void setUserNumber(long userNumber) {
        this.userNumber = userNumber;
    }

    public long getFriendNumber() {
        return friendNumber;
    }

    public void setFriendNumber(long friendNumber) {
        this.friendNumber = friendNumber;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

}
