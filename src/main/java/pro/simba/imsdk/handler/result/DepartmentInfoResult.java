/*
 * Wraps a single DepartmentInfo in the result field on top of BaseResult. It starts as an empty
 * new object until setResult replaces it.
 */
package pro.simba.imsdk.handler.result;

import pro.simba.imsdk.types.DepartmentInfo;

public class DepartmentInfoResult extends BaseResult {
    private DepartmentInfo result = new DepartmentInfo();
    public DepartmentInfoResult() {
    }

    public DepartmentInfo getResult() {
        return result;
    }

    public void setResult(DepartmentInfo result) {
        this.result = result;
    }
}
