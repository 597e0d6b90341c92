/*
 * Nests results two levels deep: each list entry is a DepartmentInfosResult, which in turn holds
 * DepartmentInfoResult items, and each level carries its own BaseResult part.
 */
package pro.simba.imsdk.handler.result;

import java.util.ArrayList;

public class DepartmentInfosListResult extends BaseResult {
    private ArrayList<DepartmentInfosResult> result = new ArrayList<>();
    public DepartmentInfosListResult(){}

    public ArrayList<DepartmentInfosResult> getResult() {
        return result;
    }

    public void setResult(ArrayList<DepartmentInfosResult> result) {
        this.result = result;
    }
}
