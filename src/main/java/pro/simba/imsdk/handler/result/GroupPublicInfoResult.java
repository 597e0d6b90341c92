/*
 * Wraps one GroupPublicInfo in the result field on top of BaseResult. It starts as a new empty
 * instance until setResult runs.
 */
package pro.simba.imsdk.handler.result;

import pro.simba.imsdk.types.GroupPublicInfo;

public class GroupPublicInfoResult extends BaseResult {
    private GroupPublicInfo result = new GroupPublicInfo();
    public GroupPublicInfoResult(){}

    public GroupPublicInfo getResult() {
        return result;
    }

    public void setResult(GroupPublicInfo result) {
        this.result = result;
    }
}
