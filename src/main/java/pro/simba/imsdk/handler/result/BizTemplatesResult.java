/*
 * Carries a list of BizTemplate entries on top of BaseResult. The list starts empty, and
 * getBizTemplates returns the live list, so changes the caller makes to it alter this result
 * directly.
 */
package pro.simba.imsdk.handler.result;

import java.util.ArrayList;

import pro.simba.imsdk.types.BizTemplate;

public class BizTemplatesResult extends BaseResult {
    private ArrayList<BizTemplate> bizTemplates = new ArrayList<>();

    public BizTemplatesResult() {
    }

    public ArrayList<BizTemplate> getBizTemplates() {
        return bizTemplates;
    }

    public void setBizTemplates(ArrayList<BizTemplate> bizTemplates) {
        this.bizTemplates = bizTemplates;
    }

}
