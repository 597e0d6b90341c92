/*
 * Wraps one GroupTalkStatus in the result field on top of BaseResult. It starts as a new empty
 * instance until setResult replaces it.
 */
package pro.simba.imsdk.handler.result;

import pro.simba.imsdk.types.GroupTalkStatus;

public class GroupTalkStatusResult extends BaseResult {
    private GroupTalkStatus result = new GroupTalkStatus();
    public GroupTalkStatusResult(){}

    public GroupTalkStatus getResult() {
        return result;
    }

    public void setResult(GroupTalkStatus result) {
        this.result = result;
    }
}
