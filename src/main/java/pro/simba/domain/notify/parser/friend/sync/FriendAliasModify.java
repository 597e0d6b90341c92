package pro.simba.domain.notify.parser.friend.sync;

public class FriendAliasModify {
    private long userNumber;
    private long friendNumber;
    private String alias;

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

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }
}
