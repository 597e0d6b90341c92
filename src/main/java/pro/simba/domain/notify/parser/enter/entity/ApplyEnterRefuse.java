/*
 * Holds the name of the enterprise that refused the join request, as this notice carries it.
 */
package pro.simba.domain.notify.parser.enter.entity;

/**
 * 企业拒绝了加入申请
 */
public class ApplyEnterRefuse extends EnterMsg {
    private String enterName;

    public String getEnterName() {
        return enterName;
    }

    public void setEnterName(String enterName) {
        this.enterName = enterName;
    }
}
