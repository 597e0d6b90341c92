/*
 * Wraps one GroupInfo on top of BaseResult. It starts as a fresh empty GroupInfo, so getGroupInfo
 * is non-null until a setter replaces it.
 */
package pro.simba.imsdk.handler.result;

import pro.simba.imsdk.types.GroupInfo;

public class ApplyGroupResult extends BaseResult {
    private GroupInfo groupInfo = new GroupInfo();
    public ApplyGroupResult(){}

    public GroupInfo getGroupInfo() {
        return groupInfo;
    }

    public void setGroupInfo(GroupInfo groupInfo) {
        this.groupInfo = groupInfo;
    }
}
