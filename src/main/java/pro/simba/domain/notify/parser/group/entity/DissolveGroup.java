/*
 * Adds the dissolved group's name to the group number the base type carries.
 */
package pro.simba.domain.notify.parser.group.entity;

/**
 * 群被解散
 */
public class DissolveGroup extends GroupMsg {
    private String groupName;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
