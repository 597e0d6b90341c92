/*
 * Adds the applicant's number and nickname to the group number, for a join request this user
 * accepted on another device.
 */
package pro.simba.domain.notify.parser.group.entity;

/**
 * 本人在其他设备同意了入群申请；userNumber 为申请人
 */
public class ApplyGroupAcceptSync extends GroupMsg {
    private long userNumber;
    private String nickName;

    public long getUserNumber() {
        return userNumber;
    }

    public void setUserNumber(long userNumber) {
        this.userNumber = userNumber;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
