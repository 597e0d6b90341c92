/*
 * Adds the group's name to the group number for a notice that an invitee accepted.
 */
package pro.simba.domain.notify.parser.group.entity;

/**
 * 被邀请人同意入群
 */
public class InviteGroupAccept extends GroupMsg {
    private String groupName;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
