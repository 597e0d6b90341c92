/*
 * Identifies the user leaving an enterprise by user number and enterprise ID; both are 0 when
 * unset.
 */
package pro.simba.domain.notify.parser.enter.sync;

public class EnterBuddyLeave {
    /** 用户编号 */
    private long userNumber;
    /** 企业Id */
    private long enterId;

    public long getEnterId() {
        return enterId;
    }

    public void setEnterId(long enterId) {
        this.enterId = enterId;
    }

    public long getUserNumber() {
        return userNumber;
    }

    public void setUserNumber(long userNumber) {
        this.userNumber = userNumber;
    }
}
