/*
 * Adds the name of the group the user was removed from to the base group number.
 */
package pro.simba.domain.notify.parser.group.entity;

/**
 * 被移出群
 */
public class RemoveGroup extends GroupMsg {
    private String groupName;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
