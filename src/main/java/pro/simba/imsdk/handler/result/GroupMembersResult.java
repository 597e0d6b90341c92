/*
 * Returns one group's member list with its group number and version on top of BaseResult. The
 * group number starts at 0, the version at -1, and the list empty. The three setters work
 * independently, so a caller can set any of them without the others.
 */
package pro.simba.imsdk.handler.result;

import java.util.ArrayList;

import pro.simba.imsdk.types.GroupMember;

public class GroupMembersResult extends BaseResult {
    private int groupNumber = 0;
    private int version = -1;
    private ArrayList<GroupMember> result = new ArrayList<>();
    public GroupMembersResult(){}

    public int getGroupNumber() {
        return groupNumber;
    }

    public int getVersion() {
        return version;
    }

    public ArrayList<GroupMember> getResult() {
        return result;
    }

    public void setGroupNumber(int groupNumber) {
        this.groupNumber = groupNumber;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setResult(ArrayList<GroupMember> result) {
        this.result = result;
    }
}
