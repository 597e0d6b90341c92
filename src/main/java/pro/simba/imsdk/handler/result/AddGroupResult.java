/*
 * Returns a group's info together with its member list on top of BaseResult. Both fields start as
 * new empty objects, so the getters return non-null values until a setter replaces them.
 */
package pro.simba.imsdk.handler.result;

import java.util.ArrayList;

import pro.simba.imsdk.types.GroupInfo;
import pro.simba.imsdk.types.GroupMember;

public class AddGroupResult extends BaseResult {
    private GroupInfo groupInfo = new GroupInfo();
    private ArrayList<GroupMember> groupMembers = new ArrayList<>();
    public AddGroupResult(){}

    public GroupInfo getGroupInfo() {
        return groupInfo;
    }

    public ArrayList<GroupMember> getGroupMembers() {
        return groupMembers;
    }

    public void setGroupInfo(GroupInfo groupInfo) {
        this.groupInfo = groupInfo;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list show
     * through getGroupMembers.
     */
    public void setGroupMembers(ArrayList<GroupMember> groupMembers) {
        this.groupMembers = groupMembers;
    }
}
