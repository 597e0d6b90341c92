/*
 * Adds the applicant's nickname to the friend notice fields for a request accepted on another
 * device.
 */
package pro.simba.domain.notify.parser.friend.entity;

/**
 * 本人在其他设备同意了好友申请；userNumber 为申请人
 */
public class ApplyFriendAcceptSync extends FriendMsg {
    private String nickName;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
