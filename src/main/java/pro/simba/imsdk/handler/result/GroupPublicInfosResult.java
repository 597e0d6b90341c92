/*
 * Carries a list of GroupPublicInfo directly on top of BaseResult, with no per-item result
 * wrapper. The list starts empty, and the setter keeps the caller's reference.
 */
package pro.simba.imsdk.handler.result;

import java.util.ArrayList;

import pro.simba.imsdk.types.GroupPublicInfo;

public class GroupPublicInfosResult extends BaseResult {
    private ArrayList<GroupPublicInfo> result = new ArrayList<>();
    public GroupPublicInfosResult(){}

    public ArrayList<GroupPublicInfo> getResult() {
        return result;
    }

    public void setResult(ArrayList<GroupPublicInfo> result) {
        this.result = result;
    }
}
