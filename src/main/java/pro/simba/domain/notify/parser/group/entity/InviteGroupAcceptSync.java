/*
 * Adds the group's name to the group number for an invitation this user accepted on another
 * device.
 */
package pro.simba.domain.notify.parser.group.entity;

/**
 * 本人在其他设备同意了入群邀请
 */
public class InviteGroupAcceptSync extends GroupMsg {
    private String groupName;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
