/*
 * Adds the nickname of the user who accepted the friend request to the common friend notice
 * fields.
 */
package pro.simba.domain.notify.parser.friend.entity;

/**
 * 对方同意了好友申请；userNumber 为对方
 */
public class ApplyFriendAccept extends FriendMsg {
    private String nickName;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
