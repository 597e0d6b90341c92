/*
 * Carries a list of BizGroup entries on top of BaseResult. The list starts empty, and setBizGroups
 * stores the caller's own list instead of copying it.
 */
package pro.simba.imsdk.handler.result;

import java.util.ArrayList;

import pro.simba.imsdk.types.BizGroup;

public class BizGroupsResult extends BaseResult {
    private ArrayList<BizGroup> bizGroups = new ArrayList<>();
    public BizGroupsResult(){}

    public ArrayList<BizGroup> getBizGroups() {
        return bizGroups;
    }

    public void setBizGroups(ArrayList<BizGroup> bizGroups) {
        this.bizGroups = bizGroups;
    }
}
