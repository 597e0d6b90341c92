/*
 * Wraps one GroupMember in the result field on top of BaseResult. It starts as a new empty
 * GroupMember until setResult replaces it.
 */
package pro.simba.imsdk.handler.result;

import pro.simba.imsdk.types.GroupMember;

public class GroupMemberResult extends BaseResult {
    private GroupMember result = new GroupMember();
    public GroupMemberResult(){}

    public GroupMember getResult() {
        return result;
    }

    public void setResult(GroupMember result) {
        this.result = result;
    }
}
