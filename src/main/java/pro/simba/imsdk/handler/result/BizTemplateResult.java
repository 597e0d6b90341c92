/*
 * Wraps one BizTemplate on top of BaseResult. The field starts as an empty new instance, so
 * getBizTemplate never returns null unless null is passed to the setter.
 */
package pro.simba.imsdk.handler.result;

import pro.simba.imsdk.types.BizTemplate;

public class BizTemplateResult extends BaseResult {
    private BizTemplate bizTemplate = new BizTemplate();

    public BizTemplateResult() {
    }

    public BizTemplate getBizTemplate() {
        return bizTemplate;
    }

    public void setBizTemplate(BizTemplate bizTemplate) {
        this.bizTemplate = bizTemplate;
    }
}
