/*
 * Wraps a single BizGroup on top of BaseResult. The field starts as an empty new BizGroup, so the
 * getter returns non-null until a setter changes it.
 */
package pro.simba.imsdk.handler.result;

import pro.simba.imsdk.types.BizGroup;

public class BizGroupResult extends BaseResult {
    private BizGroup bizGroup = new BizGroup();
    public BizGroupResult(){}

    public BizGroup getBizGroup() {
        return bizGroup;
    }

    public void setBizGroup(BizGroup bizGroup) {
        this.bizGroup = bizGroup;
    }
}
