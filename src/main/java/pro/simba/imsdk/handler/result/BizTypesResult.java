/*
 * Carries a list of BizType entries on top of BaseResult. It starts as an empty list, and the
 * setter keeps the caller's list reference rather than a copy.
 */
package pro.simba.imsdk.handler.result;

import java.util.ArrayList;

import pro.simba.imsdk.types.BizType;

public class BizTypesResult extends BaseResult {
    private ArrayList<BizType> bizTypes = new ArrayList<>();

    public BizTypesResult() {
    }

    public ArrayList<BizType> getBizTypes() {
        return bizTypes;
    }

    public void setBizTypes(ArrayList<BizType> bizTypes) {
        this.bizTypes = bizTypes;
    }
}
