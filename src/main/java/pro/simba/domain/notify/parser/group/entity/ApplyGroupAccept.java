/*
 * Adds the group's name to the group number for a notice that a join request was accepted.
 */
package pro.simba.domain.notify.parser.group.entity;

/**
 * 管理员同意了入群申请
 */
public class ApplyGroupAccept extends GroupMsg {
    private String groupName;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
