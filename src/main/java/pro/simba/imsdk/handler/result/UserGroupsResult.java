/*
 * Wraps a list of GroupInfo in a BaseResult.
 */
package pro.simba.imsdk.handler.result;

import java.util.ArrayList;

import pro.simba.imsdk.types.GroupInfo;

public class UserGroupsResult extends BaseResult {
    /**
     * The groups of the current user.
     */
    private ArrayList<GroupInfo> result = new ArrayList<>();

    public UserGroupsResult() {
    }

    /**
     * Returns the live list, empty at first; setResult swaps in the given list without copying it.
     */
    public ArrayList<GroupInfo> getResult() {
        return result;
    }

    public void setResult(ArrayList<GroupInfo> result) {
        this.result = result;
    }
}
