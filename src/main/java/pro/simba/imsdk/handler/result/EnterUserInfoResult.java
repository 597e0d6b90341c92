/*
 * Wraps one EnterUserInfo in the result field on top of BaseResult. It starts as a new empty
 * instance until setResult replaces it.
 */
package pro.simba.imsdk.handler.result;

import pro.simba.imsdk.types.EnterUserInfo;

public class EnterUserInfoResult extends BaseResult {
    private EnterUserInfo result = new EnterUserInfo();

    public EnterUserInfoResult() {
    }

    public EnterUserInfo getResult() {
        return result;
    }

    public void setResult(EnterUserInfo result) {
        this.result = result;
    }
}
