/*
 * Wraps one EnterVersion in the result field on top of BaseResult. It starts as a new empty
 * EnterVersion until setResult runs.
 */
package pro.simba.imsdk.handler.result;

import pro.simba.imsdk.types.EnterVersion;

public class EnterVersionResult extends BaseResult {
    private EnterVersion result = new EnterVersion();

    public EnterVersionResult() {
    }

    public EnterVersion getResult() {
        return result;
    }

    public void setResult(EnterVersion result) {
        this.result = result;
    }
}
