/*
 * Wraps one EnterPublicInfo in the result field on top of BaseResult. It starts as a new empty
 * instance until setResult runs.
 */
package pro.simba.imsdk.handler.result;

import pro.simba.imsdk.types.EnterPublicInfo;

public class EnterPublicInfoResult extends BaseResult {
    private EnterPublicInfo result = new EnterPublicInfo();

    public EnterPublicInfoResult() {
    }

    public EnterPublicInfo getResult() {
        return result;
    }

    public void setResult(EnterPublicInfo result) {
        this.result = result;
    }
}
