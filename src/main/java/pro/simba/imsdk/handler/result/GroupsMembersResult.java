/*
 * Holds a list of GroupMembersResult items, so each entry carries its own group number, version,
 * member list and BaseResult part. The list starts empty.
 */
package pro.simba.imsdk.handler.result;

import java.util.ArrayList;

public class GroupsMembersResult extends BaseResult {
    private ArrayList<GroupMembersResult> result = new ArrayList<>();

    public GroupsMembersResult() {
    }

    public ArrayList<GroupMembersResult> getResult() {
        return result;
    }

    public void setResult(ArrayList<GroupMembersResult> result) {
        this.result = result;
    }
}
