/*
 * Holds the name of the enterprise a member left, added to the common enterprise notice fields.
 */
package pro.simba.domain.notify.parser.enter.entity;

/**
 * 成员退出企业
 */
public class LeaveEnter extends EnterMsg {
    private String enterName;

    public String getEnterName() {
        return enterName;
    }

    public void setEnterName(String enterName) {
        this.enterName = enterName;
    }
}
