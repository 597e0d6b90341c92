/*
 * Carries a list of DeptMemberInfo directly on top of BaseResult, with no per-item result wrapper.
 * The list starts empty, and the setter stores the caller's reference.
 */
package pro.simba.imsdk.handler.result;

import java.util.ArrayList;

import pro.simba.imsdk.types.DeptMemberInfo;

public class DeptMemberInfosResult extends BaseResult {
    private ArrayList<DeptMemberInfo> result = new ArrayList<>();

    public DeptMemberInfosResult() {
    }

    public ArrayList<DeptMemberInfo> getResult() {
        return result;
    }

    public void setResult(ArrayList<DeptMemberInfo> result) {
        this.result = result;
    }

}
