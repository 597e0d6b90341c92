/*
 * Holds the name of the enterprise whose invitation the invitee accepted, as the notice carries
 * it.
 */
package pro.simba.domain.notify.parser.enter.entity;

/**
 * 被邀请人同意加入企业
 */
public class InviteEnterAccept extends EnterMsg {
    private String enterName;

    public String getEnterName() {
        return enterName;
    }

    public void setEnterName(String enterName) {
        this.enterName = enterName;
    }
}
