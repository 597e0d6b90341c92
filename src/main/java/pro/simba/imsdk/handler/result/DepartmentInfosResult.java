/*
 * Holds a list of DepartmentInfoResult items, each wrapping one DepartmentInfo with its own
 * BaseResult part. The list starts empty.
 */
package pro.simba.imsdk.handler.result;

import java.util.ArrayList;

public class DepartmentInfosResult extends BaseResult{
    private ArrayList<DepartmentInfoResult> result = new ArrayList<>();
    public DepartmentInfosResult(){}

    public ArrayList<DepartmentInfoResult> getResult() {
        return result;
    }

    public void setResult(ArrayList<DepartmentInfoResult> result) {
        this.result = result;
    }
}
