/*
 * Wraps one EnterInfo in the result field on top of BaseResult. It starts as a new empty
 * EnterInfo.
 */
package pro.simba.imsdk.handler.result;

import pro.simba.imsdk.types.EnterInfo;

public class EnterInfoResult extends BaseResult {
    private EnterInfo result = new EnterInfo();

    public EnterInfoResult() {
    }

    public EnterInfo getResult() {
        return result;
    }

    public void setResult(EnterInfo result) {
        this.result = result;
    }
}
