/*
 * Data of a notice that a member was removed from an enterprise: the enterprise's id and name plus
 * the removed member's number, each set from the notice and read back unchanged.
 */
package pro.simba.domain.notify.parser.enter.entity;

/**
 * 成员被移出企业；userNumber 为被移出的成员
 */
public class DismissEnter extends EnterMsg {
    private long enterId;
    private String enterName;
    private long userNumber;

    public long getEnterId() {
        return enterId;
    }

    public void setEnterId(long enterId) {
        this.enterId = enterId;
    }

    public String getEnterName() {
        return enterName;
    }

    public void setEnterName(String enterName) {
        this.enterName = enterName;
    }

    public long getUserNumber() {
        return userNumber;
    }

    public void setUserNumber(long userNumber) {
        this.userNumber = userNumber;
    }
}
