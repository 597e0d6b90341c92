/*
 * Wraps one DeptMemberInfo in the result field on top of BaseResult. It starts as an empty new
 * object until setResult replaces it.
 */
package pro.simba.imsdk.handler.result;

import pro.simba.imsdk.types.DeptMemberInfo;

public class DeptMemberInfoResult extends BaseResult {
    private DeptMemberInfo result = new DeptMemberInfo();

    public DeptMemberInfoResult() {
    }

    public DeptMemberInfo getResult() {
        return result;
    }

    public void setResult(DeptMemberInfo result) {
        this.result = result;
    }
}
