/*
 * Wraps one BizType on top of BaseResult. It starts as an empty new BizType until setBizType
 * replaces it.
 */
package pro.simba.imsdk.handler.result;

import pro.simba.imsdk.types.BizType;

public class BizTypeResult extends BaseResult {
    private BizType bizType = new BizType();

    public BizTypeResult() {
    }

    public BizType getBizType() {
        return bizType;
    }

    public void setBizType(BizType bizType) {
        this.bizType = bizType;
    }


}
