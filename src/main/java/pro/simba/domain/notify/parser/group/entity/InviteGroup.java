/*
 * Data of an invitation into a group: the group's name, the inviting user's number and an
 * invitation code, added to the group number from the base type. The setters store values as
 * given.
 */
package pro.simba.domain.notify.parser.group.entity;

/**
 * 入群邀请；userNumber 为邀请人
 */
public class InviteGroup extends GroupMsg {
    private String groupName;
    private long userNumber;
    private String invitationCode;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public long getUserNumber() {
        return userNumber;
    }

    public void setUserNumber(long userNumber) {
        this.userNumber = userNumber;
    }

    public String getInvitationCode() {
        return invitationCode;
    }

    public void setInvitationCode(String invitationCode) {
        this.invitationCode = invitationCode;
    }
}
